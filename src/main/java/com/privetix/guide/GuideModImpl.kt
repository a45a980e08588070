/*
 * Exposes the guide module to the skeleton: its managers come from the lazily built Dagger
 * component, and route paths resolve through the shared navigation class.
 */
package com.privetix.guide

import com.privetix.guide.di.GuideDI
import com.privetix.skeleton.module.GuideModule
import com.privetix.skeleton.module.guide.ISwitchManager
import com.privetix.skeleton.module.guide.UrlNavigator
import com.privetix.skeleton.router.RouteRequest

class GuideModImpl: GuideModule{
    override fun getGuide(): ISwitchManager = GuideDI.guideComponent.switchManager()

    override fun getNavigator(): UrlNavigator = GuideDI.guideComponent.pageManager()

    /**
     * Throws a RuntimeException for any path that is not registered.
     */
    override fun resolveClass(builder: RouteRequest): Class<*> = GuideNavigationClass.instance.resolveClass(builder)

    override fun init() {

    }
}
