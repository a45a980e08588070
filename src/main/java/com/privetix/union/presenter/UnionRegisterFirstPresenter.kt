/*
 * Starts step 1 picture uploads and tracks which upload types are still running, so the step can
 * tell whether it may move on. Each upload reports progress 0 when it starts. When it ends, it
 * removes its type and reports status 3, then either the failure or the returned URL list. Success
 * also reports progress 100 before the URLs.
 */
package com.privetix.union.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.interfaces.IUnionRegisterFirstFragment
import io.reactivex.rxkotlin.subscribeBy

/**
 * Step 1 uploads: type 0 the logo, type 1 the promo photos (image uploads, type 1 of the uploader).
 */
class UnionRegisterFirstPresenter : AbsPresenter<IUnionRegisterFirstFragment>() {

    /** Upload types still running. */
    private val uploading = HashSet<Int>()

    fun start() {
        // Resets the tracking. It must run before a new round of uploads, because a type left in
        // the set keeps isUploadFinished false.
        uploading.clear()
    }

    fun upload(type: Int, paths: List<String>) {
        uploading.add(type)
        mView.uploadProgress(type, 0)
        val disposable = SkeletonLocator.getComponent().toolsModule().uploadManager.uploadFiles(paths, 1)
                .subscribeBy(onError = {
                    uploading.remove(type)
                    mView.uploadStatusChanged(type, 3)
                    mView.uploadFailed(type)
                }, onNext = { urls ->
                    uploading.remove(type)
                    mView.uploadProgress(type, 100)
                    mView.uploadStatusChanged(type, 3)
                    mView.uploadSuccess(type, urls)
                })
        addDisposable(DisposableHandle(disposable))
    }

    /**
     * True when every started upload has ended, whether it failed or succeeded, because both
     * outcomes remove the type.
     */
    fun isUploadFinished(): Boolean = uploading.isEmpty()
}
