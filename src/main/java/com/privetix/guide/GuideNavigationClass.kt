/*
 * Maps router paths to activity classes, with the personal custom page as the only registered
 * entry, held in one lazily created instance.
 */
package com.privetix.guide

import com.privetix.guide.view.activity.PersonalCustomActivity
import com.privetix.skeleton.M
import com.privetix.skeleton.resolver.ClassResolver
import com.privetix.skeleton.router.RouteRequest

class GuideNavigationClass private constructor() : ClassResolver{

    // 存放class的map
    var actMap = mutableMapOf<String, Class<*>>()

    init{
        actMap[M.Guide.PERSONAL_CUSTOM] = PersonalCustomActivity::class.java
    }

    companion object{
        /**
         * Reads the holder object's instance on first access, so the map is filled only then.
         */
        val instance by lazy { NavigationClassInitializer.instance }
    }

    /**
     * Holds the single instance
     */
    private object NavigationClassInitializer{
        val instance = GuideNavigationClass()
    }

    override fun resolveClass(builder: RouteRequest): Class<*>{
        // An unknown path throws instead of returning null.
        return actMap[builder.path] ?: throw RuntimeException("please set path right ，you can find it in com.privetix.skeleton.M file")
    }
}
