/*
 * Contract for uploading a DynamicResumeEntity; the result arrives as a Flowable emitting a
 * ResponseEntity that wraps a String.
 */
package com.privetix.skeleton.module.media.video

import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity

import io.reactivex.Flowable

interface IResumeUploadManager {

    fun uploadResume(dynamicResumeEntity: DynamicResumeEntity): Flowable<ResponseEntity<String>>
}
