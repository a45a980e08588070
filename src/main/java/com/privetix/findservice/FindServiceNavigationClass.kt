/*
 * Maps find-service route paths to the activity classes that show them, and answers router lookups
 * through resolveClass. The table lives in the companion object and is assigned by the
 * constructor. A single shared instance is created lazily through Holder, so reading instance is
 * what fills the table before lookups.
 */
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
import com.privetix.skeleton.resolver.ClassResolver
import com.privetix.skeleton.router.RouteRequest

class FindServiceNavigationClass : ClassResolver {

    companion object {
        // Shared route table, filled by each constructed instance
        private lateinit var actMap: Map<String, Class<*>>

        /**
         * Delegates to Holder.instance, which is built when Holder is first accessed, so every
         * read returns the same object.
         */
        val instance: FindServiceNavigationClass by lazy { Holder.instance }
    }

    init {
        // Ten entries, each pairing a path constant with an activity class; if two constants
        // shared a value, mapOf would keep the later pair.
        actMap = mapOf(
                Pair(UrlPaths.FindServicePaths.MINE_TRICK, MineTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.MY_TRICK_OR_SERVICE, MyTrickOrServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.CREATE_IMAGE_TRICK, CreateImageTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.CREATE_VIDEO_TRICK, CreateVideoTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.TRICK_CONNECT_SERVICE, TrickConnectServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.CREATE_SERVICE, CreateServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.PUBLISH_SERVICE, PublishServiceActivity::class.java),
                Pair(UrlPaths.FindServicePaths.PUBLISH_TRICK, PublishTrickActivity::class.java),
                Pair(UrlPaths.FindServicePaths.SERVICE_SET_CATEGORY, ServiceSetCategoryActivity::class.java),
                Pair(UrlPaths.FindServicePaths.MOCK_PUBLISH, MockCreateOrEditActivity::class.java)
        )
    }

    private object Holder {
        val instance = FindServiceNavigationClass()
    }

    /**
     * A null request gives a null key, which, like any unlisted path, yields null; MOCK_PUBLISH
     * yields MockCreateOrEditActivity.
     */
    override fun resolveClass(builder: RouteRequest?): Class<*>? {
        return actMap[builder?.path]
    }
}
