/*
 * Uploads the single pictures of step 2, one file per call, and tracks the running types so the
 * step knows when nothing is pending. Success and failure both clear the type and report status 3.
 * Success also reports progress 100 and the URL list the uploader returned.
 */
package com.privetix.union.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.interfaces.IUnionRegisterSecondFragment
import io.reactivex.rxkotlin.subscribeBy

/**
 * Step 2 uploads: type 0 the business licence, 1 the ID card front, 2 its back.
 */
class UnionRegisterSecondPresenter : AbsPresenter<IUnionRegisterSecondFragment>() {

    /** Upload types still running. */
    private val uploading = HashSet<Int>()

    fun loadData() {
        // Despite its name, this only forgets every running type; it loads nothing.
        uploading.clear()
    }

    fun uploadPic(type: Int, path: String) {
        uploading.add(type)
        mView.uploadProgress(type, 0)
        // The one path is wrapped in a list for the uploader, so the view still gets a list of
        // URLs back, even for a single picture.
        val disposable = SkeletonLocator.getComponent().toolsModule().uploadManager.uploadFiles(listOf(path), 1)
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

    /** True once no upload is running. */
    fun isDataFilled(): Boolean = uploading.isEmpty()
}
