package com.privetix.userbehavior

import com.privetix.skeleton.resolver.ClassResolver
import com.privetix.skeleton.router.RouteRequest

class UserBehaviorNavigationClass : ClassResolver{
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

    override fun resolveClass(builder: RouteRequest): Class<*> {
        // Throws NullPointerException when the path has no entry in actMap.
        return actMap[builder.path]!!;
    }
}
