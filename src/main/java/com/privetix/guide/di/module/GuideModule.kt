/*
 * Dagger bindings for the guide flow's navigator, area presenter and switch manager.
 */
package com.privetix.guide.di.module

import com.privetix.guide.manager.GuidePageManager
import com.privetix.guide.manager.SwitchManager
import com.privetix.guide.data.AreaPresenter
import com.privetix.skeleton.module.guide.ISwitchManager
import com.privetix.skeleton.module.guide.UrlNavigator
import dagger.Module
import dagger.Provides

@Module
class GuideModule {
    @Provides
    fun providerCareerPageManager(): UrlNavigator {
        return GuidePageManager()
    }


    @Provides
    fun providerAreaPresenter(): AreaPresenter {
        return AreaPresenter()
    }

    @Provides
    fun switchManager(): ISwitchManager {
        // SwitchManager is returned without a constructor call, so every request shares that one
        // object.
        return SwitchManager
    }
}
