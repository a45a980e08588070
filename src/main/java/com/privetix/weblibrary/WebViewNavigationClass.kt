/*
 * Maps route paths to activity classes. The lazily created singleton fills the shared map with the
 * H5 page route when it is built, and lookups read that map.
 */
package com.privetix.weblibrary

import com.privetix.skeleton.M
import com.privetix.skeleton.router.RouteRequest
import com.privetix.weblibrary.view.H5Activity
import java.util.LinkedHashMap

class WebViewNavigationClass {

    init {
        actMap = LinkedHashMap()

        // 无fragment类
        actMap.put(M.App.H5_PAGE, H5Activity::class.java)
    }

    fun getNavigationClass(builder: RouteRequest): Class<*> {
        // A path missing from the map makes the non-null assertion throw rather than return null.
        return actMap.get(builder.path)!!
    }

    companion object {

        val instance: WebViewNavigationClass by lazy { WebViewNavigationClass() }

        private lateinit var actMap: MutableMap<String, Class<*>>
    }
}
