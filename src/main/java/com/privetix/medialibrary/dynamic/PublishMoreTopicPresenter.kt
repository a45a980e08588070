/*
 * Drives the topic list for IMoreTopicView, paging through MediaBusiness. Both request methods
 * share the same offline branch and the same pageIndex. pageIndex advances only when a page comes
 * back non-empty, so it always names the next page to fetch.
 */
package com.privetix.medialibrary.dynamic

import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.BasePresenter
import com.privetix.medialibrary.data.logic.MediaBusiness
import com.privetix.medialibrary.interfaces.IMoreTopicView
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * Loads topics page by page into IMoreTopicView. Refresh restarts at page 1, and load-more
 * continues from pageIndex.
 */
class PublishMoreTopicPresenter : BasePresenter<IMoreTopicView>() {
    /**
     * MediaBusiness is built on the first request, not when the presenter is created.
     */
    private val businessLazy: Lazy<MediaBusiness> = lazy {
        MediaBusiness()
    }

    private val business: MediaBusiness get() = businessLazy.value

    /**
     * Holds the next page to request. After a refresh that returns data, it is 2.
     */
    private var pageIndex: Int = 1

    fun requestTopicList() {
        val networkManager = NetworkManager.getInstance()
        when {
            // When offline, the second flag is true only when the view already shows data.
            !networkManager.isNetworkAvailable -> {
                when {
                    view.isDataEmpty() -> view.showNetErr(true, false)
                    !view.isDataEmpty() -> view.showNetErr(true, true)
                }
            }
            else -> {
                // The reset makes a refresh ask for page 1 even after load-more has advanced the
                // index.
                pageIndex = 1
                business.getTopicList(pageIndex)
                        .doOnSubscribe { view.showLoading(true) }
                        .subscribeBy(onError = {
                            view.showLoading(false)
                            view.showLoadErr(true, ResponseParser.getErrorCode(it))
                        }, onNext = {
                            view.showLoading(false)
                            if (it != null && it.isNotEmpty()) {
                                // Example: a refresh with data moves 1 to 2; a later load-more
                                // requests page 2 and, if it gets data, moves to 3.
                                pageIndex++
                                view.showData(it, false)
                            } else {
                                // An empty first page shows the empty state and leaves pageIndex
                                // at 1.
                                view.showEmpty(true)
                            }
                        })
            }
        }
    }

    fun requestMoreTopicList() {
        val networkManager = NetworkManager.getInstance()
        when {
            !networkManager.isNetworkAvailable -> {
                when {
                    view.isDataEmpty() -> view.showNetErr(true, false)
                    !view.isDataEmpty() -> view.showNetErr(true, true)
                }
            }
            else -> {
                // No reset here. If the request fails, pageIndex is unchanged, so a retry asks for
                // the same page.
                business.getTopicList(pageIndex)
                        .doOnSubscribe { view.showLoading(true) }
                        .subscribeBy(onError = {
                            view.showLoading(false)
                            view.showLoadMoreErr(true, ResponseParser.getErrorCode(it))
                        }, onNext = {
                            view.showLoading(false)
                            if (it != null && it.isNotEmpty()) {
                                pageIndex++
                                view.showData(it, true)
                            } else {
                                // An empty page is treated as the end of the list. pageIndex stays
                                // put, so another load-more re-requests that page.
                                view.showNoMore(true)
                            }
                        })
            }
        }
    }
}
