/*
 * Supplies the upload manager by going from SkeletonLocator's component to its tools module on
 * each call.
 */
package com.privetix.im.view.presenter

import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.tools.upload.UploadManager2

object UploadManagerProvider:()->UploadManager2{

    override fun invoke(): UploadManager2 = SkeletonLocator.getComponent().toolsModule().getUploadManager()

}
