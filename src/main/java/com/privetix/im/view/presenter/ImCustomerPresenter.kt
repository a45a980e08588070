/*
 * Fetches one page of the customer list, sorted as the caller asks, and tells the view whether it
 * was a first or a later page.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.ImCustomerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * "My customers": one page per call; page 1 replaces the list, later pages add to it.
 */
class ImCustomerPresenter : AbsPresenter<ImCustomerView>() {

    fun loadCustomList(page: Int, pageSize: String, orderType: Int, sortType: String, sortAsc: Int) {
        val isMore = page > 1
        // An error carrying a code goes to loadDataFail as text: code 500 on page 3 gives
        // loadDataFail("500", true). A code of -1 sends the parsed message instead, or empty text
        // if there is none, to loadDataError.
        val disposable = ImComponentHolder.getImRepository()
                .getCustomerList(page, pageSize, orderType, sortType, sortAsc)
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
