/*
 * Fetches one page of the tutor list for an order type and routes the result to the view's
 * success, empty, fail or error callback.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.ImTutorView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * "My tutors": one page per call; page 1 replaces the list, later pages add to it.
 */
class ImTutorPresenter : AbsPresenter<ImTutorView>() {

    fun loadData(page: Int, pageSize: String, orderType: Int) {
        // Any page of 1 or less counts as a first page, so only page 2 onward is reported as more.
        val isMore = page > 1
        // An empty page calls loadDataEmpty rather than loadDataSuc, so the success path never
        // receives an empty list.
        val disposable = ImComponentHolder.getImRepository()
                .getTutorList(page, pageSize, orderType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    val code = ResponseParser.getErrorCode(it)
                    if (code != -1) view.loadDataFail(code.toString(), isMore)
                    else view.loadDataError(ResponseParser.parseError(it) ?: "", isMore)
                }, onNext = {
                    if (it.isEmpty()) view.loadDataEmpty(isMore) else view.loadDataSuc(it, isMore)
                })
        addDisposable(DisposableHandle(disposable))
    }
}
