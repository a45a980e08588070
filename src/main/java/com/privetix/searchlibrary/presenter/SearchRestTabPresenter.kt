/*
 * Drives one search results tab that can list tricks, services or tutors, each through a pair of
 * methods: a first-page request and a load-more request. Every request first passes
 * isNetworkAvailable, then subscribes to a SearchBusiness stream and registers the subscription
 * with addDisposable. All six request methods share the single page counter mPage. First-page
 * calls reset it to 1, and each call that receives a non-empty list advances it, so a load-more
 * call must follow a successful first-page call of the same kind to fetch the right page. Results,
 * empty states, loading and errors are pushed to the view as they arrive.
 */
package com.privetix.searchlibrary.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.searchlibrary.interfaces.ISearchResultFragmentView
import com.privetix.searchlibrary.model.SearchBusiness
import com.privetix.skeleton.manager.NetworkManager

import io.reactivex.rxkotlin.subscribeBy

class SearchRestTabPresenter : AbsPresenter<ISearchResultFragmentView>() {
    /**
     * Next page to fetch, shared by all three kinds, so starting a first-page request of any kind
     * resets paging for the tab. After a first page with results it is 2, and after one more
     * non-empty load-more it is 3. Empty or failed responses leave it unchanged, so a retry
     * fetches the same page.
     */
    var mPage = 1
    /**
     * Created on first use and then reused for every request.
     */
    val mSearchBusiness: SearchBusiness by lazy { SearchBusiness() }


    /**
     * Loads page 1 of tricks. Unlike the service and tutor variants, it passes the total count to
     * the view before the empty check, so the count is reported even when nothing was found.
     */
    fun requestTrickList(keyword: String, keywordId: Int, desc: Int, type: Int) {
        if (isNetworkAvailable()) {
            // Reset before the request is built so that page 1 is the one sent.
            mPage = 1
            addDisposable(DisposableHandle(mSearchBusiness.requestTrickList(keyword, keywordId, desc, type, mPage)
                    .doOnSubscribe { mView.showLoading(true) }
                    .subscribeBy(onNext = { entity ->

                        mView.showLoading(false)

                        mView?.setTotalCount(entity.total)

                        // nothing found: show the empty view plus any recommended items
                        if (entity?.list == null || entity.total == 0) {
                            mView.showEmptyView()
                            // Recommendations are shown only when that list is present and
                            // non-empty. The third argument true appears only on this path.
                            if (entity?.recommendList != null && !entity?.recommendList!!.isEmpty()) {
                                mView?.showResultList(entity?.recommendList!!, false, true)
                            }
                            // Returning here skips the increment, so mPage stays at 1 after an
                            // empty search.
                            return@subscribeBy
                        }

                        mPage++
                        mView.setLoadMoreEnd(false)
                        mView.showResultList(entity.list!!, false, false)


                    }, onError = { throwable ->
                        mView.showLoadError(true, ResponseParser.getErrorCode(throwable))
                    })))
        }
    }

    /**
     * Fetches the page held in mPage and appends it. No loading indicator is shown for this call.
     */
    fun requestMoreTrickList(keyword: String, keywordId: Int, desc: Int, type: Int) {
        if (isNetworkAvailable()) {
            addDisposable(DisposableHandle(mSearchBusiness.requestTrickList(keyword, keywordId, desc, type, mPage)
                    .subscribeBy(onNext = { entity ->

                        if (entity.list == null || entity.list?.isEmpty()!!) {
                            mView.setLoadMoreEnd(true)
                        } else {
                            mPage++
                            mView.setLoadMoreEnd(false)
                            // Load-more passes true as the second argument, where first-page
                            // results pass false.
                            mView.showResultList(entity.list!!, true)
                        }
                    }, onError = { throwable ->
                        mView.showLoadError(true, ResponseParser.getErrorCode(throwable))
                    })))
        }
    }

    /**
     * Follows the same flow as requestTrickList, but sets the total count only after a non-empty
     * result, so an empty search leaves the count untouched.
     */
    fun requestServiceList(keyword: String, keywordId: Int, desc: Int) {
        if (isNetworkAvailable()) {
            mPage = 1
            addDisposable(DisposableHandle(mSearchBusiness.requestServiceList(keyword, keywordId, desc, mPage)
                    .doOnSubscribe { mView.showLoading(true) }
                    .subscribeBy(onNext = { entity ->

                        mView.showLoading(false)

                        if (entity?.list == null || entity.total == 0) {
                            mView.showEmptyView()
                            if (entity?.recommendList != null && !entity?.recommendList!!.isEmpty()) {
                                mView?.showResultList(entity?.recommendList!!, false, true)
                            }
                            return@subscribeBy
                        }

                        mPage++

                        mView?.setTotalCount(entity.total)

                        mView.setLoadMoreEnd(false)
                        mView.showResultList(entity.list!!, false, false)
                    }, onError = { throwable ->
                        mView.showLoadError(true, ResponseParser.getErrorCode(throwable))
                    })))
        }
    }

    /**
     * Service counterpart of requestMoreTrickList, reading and advancing the same shared mPage.
     */
    fun requestMoreServiceList(keyword: String, keywordId: Int, desc: Int) {
        if (isNetworkAvailable()) {
            addDisposable(DisposableHandle(mSearchBusiness.requestServiceList(keyword, keywordId, desc, mPage)
                    .subscribeBy(onNext = { entity ->
                        if (entity.list == null || entity.list?.isEmpty()!!) {
                            mView.setLoadMoreEnd(true)
                        } else {
                            mPage++
                            mView.setLoadMoreEnd(false)
                            mView.showResultList(entity.list!!, true)
                        }
                    }, onError = { throwable ->
                        mView.showLoadError(true, ResponseParser.getErrorCode(throwable))
                    })))
        }
    }

    /**
     * Tutor first-page request, identical in its steps to requestServiceList.
     */
    fun requestTutorList(keyword: String, keywordId: Int, desc: Int) {
        if (isNetworkAvailable()) {
            mPage = 1
            addDisposable(DisposableHandle(mSearchBusiness.requestTutorList(keyword, keywordId, desc, mPage)
                    .doOnSubscribe { mView.showLoading(true) }
                    .subscribeBy(onNext = { entity ->

                        mView.showLoading(false)

                        if (entity?.list == null || entity.total == 0) {
                            mView.showEmptyView()
                            if (entity?.recommendList != null && !entity?.recommendList!!.isEmpty()) {
                                mView?.showResultList(entity?.recommendList!!, false, true)
                            }
                            return@subscribeBy
                        }

                        mPage++

                        mView?.setTotalCount(entity.total)

                        mView.setLoadMoreEnd(false)
                        mView.showResultList(entity.list!!, false, false)
                    }, onError = { throwable ->
                        mView.showLoadError(true, ResponseParser.getErrorCode(throwable))
                    })))
        }
    }

    /**
     * Tutor load-more request, identical in its steps to requestMoreServiceList.
     */
    fun requestMoreTutorList(keyword: String, keywordId: Int, desc: Int) {
        if (isNetworkAvailable()) {
            addDisposable(DisposableHandle(mSearchBusiness.requestTutorList(keyword, keywordId, desc, mPage)
                    .subscribeBy(onNext = { entity ->
                        if (entity.list == null || entity.list?.isEmpty()!!) {
                            mView.setLoadMoreEnd(true)
                        } else {
                            mPage++
                            mView.setLoadMoreEnd(false)
                            mView.showResultList(entity.list!!, true)
                        }
                    }, onError = { throwable ->
                        mView.showLoadError(true, ResponseParser.getErrorCode(throwable))
                    })))
        }
    }


    /**
     * Checked at the start of every request. When offline it shows the network error and no
     * request is made, so mPage and the shown list stay as they were.
     */
    fun isNetworkAvailable(): Boolean {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.showNetworkError()
            return false
        }
        return true
    }

}
