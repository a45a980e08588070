/*
 * Holds the Rx steps that settle a post's cover. The mapping functions record a cover path on the
 * publish entity, put it at the front of the shared path list, or do both. The source emits the
 * first picture's path. Each step passes the cover path on downstream.
 */
package com.privetix.medialibrary.dynamic

import com.privetix.skeleton.module.media.entity.PublishEntity
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function

/**
 * The steps between picking a post's media and handing it to the publish recorder
 * (MediaCapture.recordPublish); each ends with the post's cover path.
 */

/** A cover made from the video becomes the post's cover. */
class CoverPicFunction(private val publishEntity: PublishEntity) : Function<String, String> {
    override fun apply(coverPath: String): String {
        // Without a dynamicPublishEntity nothing is recorded, but the path still passes on.
        publishEntity.dynamicPublishEntity?.coverPath = coverPath
        return coverPath
    }
}

/** The cover goes first among the files of the post. */
class CoverPicSaveFunction(private val publishEntity: PublishEntity,
                           private val imagePathList: MutableList<String>) : Function<String, String> {
    override fun apply(coverPath: String): String {
        // The caller's list is changed in place, so every later reader finds the cover at index 0.
        imagePathList.add(0, coverPath)
        return coverPath
    }
}

/** A cover uploaded beforehand: its remote URL becomes the post's cover. */
class UploadResultFunction(private val publishEntity: PublishEntity,
                           private val imagePathList: MutableList<String>) : Function<List<String>, String> {
    override fun apply(urls: List<String>): String {
        // An empty url list makes urls[0] throw, which ends the stream with an error.
        val coverPath = urls[0]
        publishEntity.dynamicPublishEntity?.coverPath = coverPath
        imagePathList.add(0, coverPath)
        return coverPath
    }
}

/** A picture post's cover is its first picture (none without pictures). */
class CoverPathSource(private val publishEntity: PublishEntity,
                      private val imagePathList: MutableList<String>) : FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        // An empty list emits an empty string, and the stream completes after that single item.
        emitter.onNext(imagePathList.firstOrNull() ?: "")
        emitter.onComplete()
    }
}
