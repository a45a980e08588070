package com.privetix.userbehavior

import com.privetix.skeleton.interceptor.INavigationClass
import com.privetix.skeleton.route.RouterBuilder

class UserBehaviorNavigationClass : INavigationClass{
    companion object {
        /**
         * Built once, on first access. Kotlin's lazy is synchronized by default.
         */
        val instance : UserBehaviorNavigationClass by lazy {
            UserBehaviorNavigationClass()
        }

        // Route path -> target class; replaced with an empty map whenever an instance is created
        private lateinit var actMap : Map<String, Class<*>>
    }

    init {
        actMap = HashMap()
    }

    override fun getNavigationClass(builder: RouterBuilder): Class<*> {
        // Throws NullPointerException when the path has no entry in actMap.
        return actMap[builder.path]!!;
    }
}
