/*
 * Resolves a route request to a class by looking up its path in a companion-held map, reached
 * through one lazily created shared instance.
 */
package com.privetix.homepage

import com.privetix.skeleton.resolver.ClassResolver
import com.privetix.skeleton.router.RouteRequest

class HomePageNavigationClass : ClassResolver {
    companion object {
        val instance: HomePageNavigationClass by lazy {
            HomePageNavigationClass()
        }

        private lateinit var actMap: Map<String, Class<*>>
    }

    init {
        actMap = HashMap()
    }

    override fun resolveClass(builder: RouteRequest): Class<*> {
        // A path with no entry makes the !! throw NullPointerException.
        return actMap[builder.path]!!
    }

}
