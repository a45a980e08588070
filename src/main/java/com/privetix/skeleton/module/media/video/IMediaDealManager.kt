/*
 * Contract for producing a video thumbnail from a local media entity as a Flowable of String.
 */
package com.privetix.skeleton.module.media.video

import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity

import io.reactivex.Flowable

interface IMediaDealManager {

    fun createVideoThumbnail(localMedia: LocalMediaEntity): Flowable<String>
}
