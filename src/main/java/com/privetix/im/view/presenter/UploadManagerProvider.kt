package com.privetix.im.view.presenter

import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.tools.upload.IUploadManager

/**
 * Looks up the upload manager on each call; nothing is cached.
 */
object UploadManagerProvider:()->IUploadManager{

    override fun invoke(): IUploadManager = SkeletonLocator.getLiveModule().uploadManager()

}
