/*
 * Implements the homepage module. Route resolution goes to the shared HomePageNavigationClass
 * instance, while the feed and navigator getters build a new HomePageFragment and HomePageLogic on
 * every call. init does nothing.
 */
package com.privetix.homepage

import com.privetix.homepage.model.HomePageLogic
import com.privetix.homepage.view.fragment.HomePageFragment
import com.privetix.skeleton.router.RouteRequest
import com.privetix.skeleton.module.HomepageModule
import com.privetix.skeleton.module.homepage.HomepageFeed
import com.privetix.skeleton.module.homepage.IHomePageLogic

class HomePageModImpl : HomepageModule {
    override fun init() {

    }

    override fun resolveClass(builder: RouteRequest): Class<*> {
        return HomePageNavigationClass.instance.resolveClass(builder)
    }

    override fun getHomepageFeed(): HomepageFeed {
        return HomePageFragment()
    }

    override fun getHomepageNavigator(): IHomePageLogic {
        return HomePageLogic()
    }
}
