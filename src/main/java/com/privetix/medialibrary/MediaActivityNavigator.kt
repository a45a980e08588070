/*
 * Maps route paths from UrlPaths.MediaPaths to the media module's activity classes, so a
 * RouteRequest can be resolved to the class it should open. Constructing a navigator fills a
 * shared companion map with six entries, and resolveClass looks up the request's path in that map.
 * The lazy instance creates a navigator on first access, and that runs the init block that fills
 * the map.
 */
package com.privetix.medialibrary

import com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity
import com.privetix.medialibrary.video.view.VideoDetailActivity
import com.privetix.medialibrary.view.activity.DynamicPublishActivity
import com.privetix.medialibrary.view.activity.PublishMoreTopicActivity
import com.privetix.medialibrary.view.activity.PublishRelatedServiceAndMoveActivity
import com.privetix.medialibrary.view.activity.VideoEditPreviewActivity
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.resolver.ClassResolver
import com.privetix.skeleton.router.RouteRequest

import java.util.LinkedHashMap

class MediaActivityNavigator : ClassResolver {

    companion object {
        val instance: MediaActivityNavigator by lazy { MediaActivityNavigator() }
        // Route path -> activity class; rebuilt by every new instance
        private lateinit var actMap: MutableMap<String, Class<*>>
    }

    init {
        // A fresh LinkedHashMap keeps its entries in insertion order. The map must be assigned
        // before resolveClass runs, or reading the lateinit property throws.
        actMap = LinkedHashMap()
        val dynamicPublishActivity = UrlPaths.MediaPaths.DYNAMIC_PUBLISH
        actMap[dynamicPublishActivity] = DynamicPublishActivity::class.java
        val videoEditPreviewActivity = UrlPaths.MediaPaths.VIDEO_EDIT_PREVIEW
        actMap[videoEditPreviewActivity] = VideoEditPreviewActivity::class.java
        val publishMoreTopicActivity = UrlPaths.MediaPaths.PUBLISH_MORE_TOPIC
        actMap[publishMoreTopicActivity] = PublishMoreTopicActivity::class.java
        val publishRelatedServiceAndMoveActivity = UrlPaths.MediaPaths.PUBLISH_RELATED_SERVICE_AND_MOVE
        actMap[publishRelatedServiceAndMoveActivity] = PublishRelatedServiceAndMoveActivity::class.java
        val videoDetailActivity = UrlPaths.MediaPaths.VIDEO_DETAIL
        actMap[videoDetailActivity] = VideoDetailActivity::class.java
        val homePicturePreviewActivity = UrlPaths.MediaPaths.PICTURE_PREVIEW
        actMap[homePicturePreviewActivity] = HomePicturePreviewActivity::class.java
    }

    override fun resolveClass(builder: RouteRequest): Class<*> {
        // A path with no entry makes the !! throw a NullPointerException instead of returning a
        // class.
        return actMap[builder.path]!!
    }
}
