/*
 * Deletes the activity's cache directory inside an Observable and reports progress to the settings
 * view. Loading text is shown on subscribe, then a success or failure message depending on how the
 * stream ends.
 */
package com.privetix.usercenter.module.settings.tutor

import android.app.Activity
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.BasePresenter
import com.privetix.skeleton.utils.FileUtil
import com.privetix.usercenter.module.settings.iview.ISettingsView
import com.welretra.suit.designpattern.domain.reactive.RxTransformers
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class SettingsPresenter : BasePresenter<ISettingsView>() {
    fun clearCache(activity: Activity) {
        val d = Observable.create<Void> {
            //清除缓存
            val dir = activity.cacheDir
            FileUtil.deleteFile(dir.path)
            // Completion is the only signal emitted, so without this call the success message
            // would never appear.
            it.onComplete()
        }
            .compose(RxTransformers.applySchedulers<Void>())
            .toFlowable(BackpressureStrategy.BUFFER)
            .doOnSubscribe {
                view.showLoading("清理中...")
            }
            .subscribeBy(
                onError = { view.showError("清除失败，请重试") },
                onComplete = { view.showSuccess("缓存已清除") }
            )

        // Hands the subscription to addDisposable so it is tracked with the presenter's other
        // subscriptions.
        addDisposable(DisposableHandle(d))
    }
}
