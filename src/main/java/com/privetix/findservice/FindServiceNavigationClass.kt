package com.privetix.findservice

import com.privetix.findservice.view.activity.CreateImageTrickActivity
import com.privetix.findservice.view.activity.CreateServiceActivity
import com.privetix.findservice.view.activity.CreateVideoTrickActivity
import com.privetix.findservice.view.activity.MineTrickActivity
import com.privetix.findservice.view.activity.MockCreateOrEditActivity
import com.privetix.findservice.view.activity.MyTrickOrServiceActivity
import com.privetix.findservice.view.activity.PublishServiceActivity
import com.privetix.findservice.view.activity.PublishTrickActivity
import com.privetix.findservice.view.activity.ServiceSetCategoryActivity
import com.privetix.findservice.view.activity.TrickConnectServiceActivity
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.interceptor.INavigationClass
import com.privetix.skeleton.route.RouterBuilder

class FindServiceNavigationClass : INavigationClass {

    /**
     * actMap lives in the companion, so every construction replaces it; going through instance
     * keeps normal use to a single construction.
     */
    companion object {
        // Shared route table, filled by each constructed instance
        private lateinit var actMap: Map<String, Class<*>>

        /**
         * Holder's initializer runs only once, on its first access, and lazy caches the result, so
         * concurrent first calls share one instance.
         */
        val instance: FindServiceNavigationClass by lazy { Holder.instance }
    }

    /**
     * Paths must stay distinct: if a path repeats, mapOf keeps only the last pair and the earlier
     * activity becomes unreachable.
     */
    init {
        actMap = mapOf(
                Pair(UrlPaths.FindServicePaths.mineTrick, MineTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.myTrickOrService, MyTrickOrServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.createImageTrick, CreateImageTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.createVideoTrick, CreateVideoTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.trickConnectService, TrickConnectServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.createService, CreateServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.publishService, PublishServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.publishTrick, PublishTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.serviceSetCategory, ServiceSetCategoryActivity::class.java),
                Pair(UrlPaths.FindServicePaths.mockPublish, MockCreateOrEditActivity::class.java)
        )
    }

    private object Holder {
        val instance = FindServiceNavigationClass()
    }

    /**
     * actMap is always set here, since an instance exists only after init has run; an unknown path
     * returns null.
     */
    override fun getNavigationClass(builder: RouterBuilder): Class<*>? {
        return actMap[builder.path]
    }
}
