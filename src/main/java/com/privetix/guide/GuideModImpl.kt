package com.privetix.guide

import com.privetix.guide.di.GuideDI
import com.privetix.skeleton.module.IGuideMod
import com.privetix.skeleton.module.guide.ISwitchManager
import com.privetix.skeleton.route.RouterBuilder

class GuideModImpl: IGuideMod{
    /**
     * The first call builds the lazily created component.
     */
    override fun switchManager(): ISwitchManager = GuideDI.guideComponent.switchManager()

    override fun getNavigationClass(builder: RouterBuilder): Class<*> = GuideNavigationClass.instance.getNavigationClass(builder)

    /**
     * Nothing to set up here, because the component is built on first use.
     */
    override fun init() {

    }
}
