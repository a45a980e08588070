/*
 * Loads a user's posts page by page and hands them to IPersonalDynamicView. loadData always asks
 * for page 1 with cursor 0 and resets the paging state; loadMoreData asks for page + 1 after
 * lastDid and advances both only when that page brings posts. Without a network neither call sends
 * a request, and the view gets the network error, with hasData saying whether posts are already
 * shown. Each subscription is added to the presenter's disposables.
 */
package com.privetix.usercenter.module.page.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.utils.NetworkUtil
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.page.iview.IPersonalDynamicView
import io.reactivex.rxkotlin.subscribeBy

/**
 * A user's posts (blog/my_blog for oneself, blog/blog_list otherwise), paged by p and the last
 * post's did.
 */
class PersonalDynamicPresenter : AbsPresenter<IPersonalDynamicView>() {
    /**
     * Last page received; loadData sets it back to 1.
     */
    private var page = 1
    /**
     * did of the last post received, sent as the cursor for the next page; 0 when there is none.
     */
    private var lastDid = 0
    /**
     * Set only by loadData, true when the first page had posts; it becomes the withData argument
     * of showNetErr.
     */
    private var hasData = false

    fun loadData(bid: String) {
        if (!NetworkUtil.isNetworkAvailable(SkeletonLocator.getContext())) {
            view.showNetErr(true, hasData)
            return
        }
        view.showLoading(true)
        // The first page has no previous post, so cursor 0. On success the state restarts from
        // this list: if the last post has did 41, lastDid becomes 41. An empty list shows the
        // empty state and sets lastDid to 0.
        val disposable = UserCenterComponents.getComponent().tutorRepository()
                .requestDynamicList(bid, 1, 0)
                .subscribeBy(onNext = { list ->
                    view.showLoading(false)
                    page = 1
                    hasData = list.isNotEmpty()
                    lastDid = list.lastOrNull()?.blog?.did ?: 0
                    view.showEmpty(list.isEmpty())
                    view.showData(list, false)
                }, onError = {
                    view.showLoading(false)
                    view.showLoadErr(true, ResponseParser.getErrorCode(it))
                })
        addDisposable(DisposableHandle(disposable))
    }

    fun loadMoreData(bid: String) {
        if (!NetworkUtil.isNetworkAvailable(SkeletonLocator.getContext())) {
            view.showNetErr(true, hasData)
            return
        }
        // Unlike loadData, a failed load-more is reported as a network error whatever the cause,
        // not as a coded load error.
        val disposable = UserCenterComponents.getComponent().tutorRepository()
                .requestDynamicList(bid, page + 1, lastDid)
                .subscribeBy(onNext = { list ->
                    view.showLoading(false)
                    if (list.isEmpty()) {
                        // An empty page changes neither page nor lastDid, so the next load-more
                        // requests the same page again.
                        view.showNoMore(true)
                    } else {
                        // If the last post has no blog, the previous cursor is kept.
                        page++
                        lastDid = list.last().blog?.did ?: lastDid
                        view.showData(list, true)
                    }
                }, onError = {
                    view.showLoading(false)
                    view.showNetErr(true, hasData)
                })
        addDisposable(DisposableHandle(disposable))
    }
}
