/*
 * Loads a paged resume list into the view, with requestResumeList fetching the first page and
 * requestMoreResumeList fetching each later page. The two methods share the page counter mPage, so
 * a first load must run before any "load more" call. Both methods first call isNetworkAvailable,
 * which tells the view when the network is missing. Each subscription is handed to addDisposable,
 * so the presenter keeps track of it.
 */
package com.privetix.union.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.union.interfaces.IMRFragmentView
import com.privetix.union.model.UnionBusiness
import io.reactivex.rxkotlin.subscribeBy

class MRFragmentPresenter : AbsPresenter<IMRFragmentView>() {
    private val mUnionBusiness: UnionBusiness by lazy { UnionBusiness.instance }
    /**
     * Holds the next page to request. requestResumeList resets it to 1, and each batch that
     * arrives moves it up by one.
     */
    private var mPage = 1

    fun requestResumeList(status: Int, positionId: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        mPage = 1
        val disposable = mUnionBusiness.requestResumeList(mPage, status, positionId)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(onError = {
                    mView.showLoadErr(true, ResponseParser.getErrorCode(it))
                }, onNext = { items ->
                    mView.showLoading(false)
                    if (items != null && !items.isEmpty()) {
                        // A batch smaller than 10 counts as the last page. For example, 7 items
                        // leads to showPageEnd, and mPage then goes from 1 to 2.
                        if (items.size < 10) {
                            mView.showPageEnd()
                        }
                        mPage++
                        mView.finishLoadMore()
                        mView.showData(items, false)
                    } else {
                        // A null or empty first page shows the empty state and leaves mPage at 1.
                        mView.showEmpty()
                    }

                })
        addDisposable(DisposableHandle(disposable))
    }

    fun requestMoreResumeList(status: Int, positionId: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        // No reset happens here, so this requests whatever page earlier successes left in mPage.
        // After an error mPage is unchanged, so a retry asks for the same page again.
        val disposable = mUnionBusiness.requestResumeList(mPage, status, positionId)
                .subscribeBy(onError = {
                    mView.showLoadErr(true, ResponseParser.getErrorCode(it))
                }, onNext = { items ->

                    mPage++
                    if (items.size < 10) {
                        mView.showPageEnd()
                    }
                    mView.finishLoadMore()
                    mView.showData(items, true)
                })
        addDisposable(DisposableHandle(disposable))
    }

    /**
     * Returns the current network flag. When the network is down, it also shows the network error,
     * so callers only need to return.
     */
    fun isNetworkAvailable(): Boolean {
        val isAvailable = NetworkManager.getInstance().isNetworkAvailable
        if (!isAvailable) {
            mView.showNetErr()
        }
        return isAvailable
    }
}
