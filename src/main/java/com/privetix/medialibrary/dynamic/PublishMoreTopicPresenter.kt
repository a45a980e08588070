package com.privetix.medialibrary.dynamic

import com.privetix.base.util.ResponseParser
import com.privetix.base.view.presenter.BasePresenter
import com.privetix.medialibrary.data.logic.MediaBusiness
import com.privetix.medialibrary.interfaces.MoreTopicView
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

/**
 * Loads topics page by page into MoreTopicView. Refresh restarts at page 1, and load-more
 * continues from pageIndex.
 */
class PublishMoreTopicPresenter : BasePresenter<MoreTopicView>() {
    private val businessLazy: Lazy<MediaBusiness> = lazy {
        MediaBusiness()
    }

    private val business: MediaBusiness get() = businessLazy.value

    /**
     * Next page to request. It advances only after a non-empty page arrives, so a failed or empty
     * load retries the same page.
     */
    private var pageIndex: Int = 1

    fun requestTopicList() {
        val networkManager = NetworkManager.getInstance()
        when {
            // When offline, the second flag is true only when the view has no data yet.
            !networkManager.isNetworkAvailable -> {
                when {
                    view.hasData() -> view.showNoNetwork(true, false)
                    !view.hasData() -> view.showNoNetwork(true, true)
                }
            }
            else -> {
                // Refresh restarts paging. After the first page loads, pageIndex is 2 and
                // load-more asks for page 2.
                pageIndex = 1
                business.getTopicList(pageIndex)
                        .doOnSubscribe { view.showLoading(true) }
                        .subscribeBy(onError = {
                            view.showLoading(false)
                            view.showRefreshError(true, ResponseParser.parseError(it))
                        }, onNext = {
                            view.showLoading(false)
                            if (it != null && it.isNotEmpty()) {
                                pageIndex++
                                view.showTopics(it, false)
                            } else {
                                // A null or empty first page shows the empty state and leaves
                                // pageIndex at 1.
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
                    view.hasData() -> view.showNoNetwork(true, false)
                    !view.hasData() -> view.showNoNetwork(true, true)
                }
            }
            else -> {
                business.getTopicList(pageIndex)
                        .doOnSubscribe { view.showLoading(true) }
                        .subscribeBy(onError = {
                            view.showLoading(false)
                            view.showLoadMoreError(true, ResponseParser.parseError(it))
                        }, onNext = {
                            view.showLoading(false)
                            if (it != null && it.isNotEmpty()) {
                                pageIndex++
                                view.showTopics(it, true)
                            } else {
                                view.showNoMore(true)
                            }
                        })
            }
        }
    }
}
