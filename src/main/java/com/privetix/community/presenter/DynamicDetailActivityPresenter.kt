/*
 * Fetches the detail of one dynamic and routes the response code to the view. Code -1 shows a
 * network error, and code 0 shows the detail, or the empty state when data is null. Any other code
 * goes to showError. Loading is shown on subscribe and hidden on each response.
 */
package com.privetix.community.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.community.interfaces.IDynamicDetailActivityView
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * 动态详情
 */
class DynamicDetailActivityPresenter : AbsPresenter<IDynamicDetailActivityView>() {
    val mCommunityBusiness: CommunityBusiness by lazy {
        CommunityBusiness.instance
    }

    /**
     * 请求动态详情数据
     */
    fun requestDynamicDetialInfo(dynamicID: Int) {
        // Without network no request is made, and loading is never shown.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNoNetwork()
            return
        }

        var disposable = mCommunityBusiness.requestDetail(dynamicID)
            .doOnSubscribe {
                mView.showLoading(true)
            }
            .subscribeBy(onNext = { response ->

                mView.showLoading(false)

                when (response.code) {
                    -1 -> mView.showNetworkError()
                    // A successful code with no data counts as empty rather than an error.
                    0 -> if (response.data == null) {
                        mView.showEmpty()
                    } else {
                        mView.showDetail(response.data!!)
                    }
                    else -> mView?.showError(true, response.code)
                }
            })

        // The subscription is handed to the presenter through addDisposable.
        addDisposable(DisposableHandle(disposable))
    }
}
