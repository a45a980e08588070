/*
 * Requests the user's search keyword history and hands a non-empty result to
 * `ISearchActivityView`. The request is skipped when the network is unavailable. Loading is shown
 * on subscribe and hidden on either success or error. The subscription is registered through
 * `addDisposable` so the presenter can release it.
 */
package com.privetix.searchlibrary.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.searchlibrary.interfaces.ISearchActivityView
import com.privetix.searchlibrary.model.SearchBusiness
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class SearchActivityPresenter : AbsPresenter<ISearchActivityView>() {

    val mSearchBusiness: SearchBusiness by lazy { SearchBusiness.getInstance() }

    fun requestSearchRecordList() {
        val manager = NetworkManager.getInstance()
        // Offline calls return before any loading state is shown, so the view is left untouched.
        if (!manager.isNetworkAvailable) {
            return
        }

        val disposable = mSearchBusiness.requestSearchKeywords()
            .doOnSubscribe {
                mView.showLoading(true)
            }
            .subscribeBy(onError = {
                mView.showLoading(false)
            }, onNext = {
                mView.showLoading(false)
                val searchKeyword = it?.searchKeywordList
                if (searchKeyword != null && searchKeyword.isNotEmpty()) {
                    mView.showSearchKeywords(searchKeyword)
                }
            })
        addDisposable(DisposableHandle(disposable))
    }
}
