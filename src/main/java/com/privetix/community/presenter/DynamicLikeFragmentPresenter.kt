/*
 * Loads the likers list page by page. requestData restarts at page 1 with a loading indicator, and
 * requestMoreData asks for the page held in mPage, which each non-empty answer moves on by one.
 * Both check the network first, then hand the view a result or an error, and each subscription is
 * registered through addDisposable.
 */
package com.privetix.community.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.base.view.presenter.LifecycleDispatcher
import com.privetix.community.interfaces.IDynamicLikeFragmentView
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * 点赞列表: pages of the post's likers, as the comment presenter pages its comments.
 */
class DynamicLikeFragmentPresenter : AbsPresenter<IDynamicLikeFragmentView>() {
    /**
     * Holds the next page to fetch once a load has succeeded.
     */
    var mPage: Int = 1

    val mCommunityBusiness: CommunityBusiness by lazy { CommunityBusiness.instance }

    fun init(lifecycle: LifecycleDispatcher?, view: IDynamicLikeFragmentView) {
        attach(lifecycle, view)
    }

    fun requestData(dynamicID: Int) {
        // Without a network nothing is requested, and mPage stays as it was.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }
        mPage = 1
        val disposable = mCommunityBusiness.requestLikeList(dynamicID.toString(), mPage)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(onError = {
                    mView.showLoadErr(true, ResponseParser.getErrorCode(it))
                }, onNext = {
                    mView.showLoading(false)
                    if (it.isEmpty()) {
                        // An empty first page shows the empty state and leaves mPage at 1.
                        mView.showEmpty()
                    } else {
                        mView.showNoMore(false)
                        mView.showLikeList(it, false)
                        // After a first page mPage is 2, so the next requestMoreData fetches page
                        // 2.
                        mPage++
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }

    fun requestMoreData(dynamicID: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }
        val disposable = mCommunityBusiness.requestLikeList(dynamicID.toString(), mPage)
                .subscribeBy(onError = {
                    mView.showLoadMoreErr(true, ResponseParser.getErrorCode(it))
                }, onNext = {
                    if (it.isEmpty()) {
                        // An empty page does not advance mPage: with mPage at 3 and no items, a
                        // later call asks for page 3 again.
                        mView.showNoMore(true)
                    } else {
                        mPage++
                        mView.showNoMore(false)
                        mView.showLikeList(it, true)
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }
}
