/*
 * Callbacks for one tab of keyword results: the total, an empty view, a first or appended page,
 * the end of paging, and load and network errors.
 */
package com.privetix.searchlibrary.interfaces

import com.privetix.base.view.activity.ViewMarker

/**
 * One tab of keyword search results.
 */
interface ISearchResultFragmentView : ViewMarker {
    fun showLoading(isShow: Boolean)

    fun setTotalCount(num: Int)

    fun showEmptyView()

    /** isMore appends; isEmpty marks recommended items shown for an empty result. */
    fun showResultList(list: List<Any>, isMore: Boolean, isEmpty: Boolean? = null)

    fun setLoadMoreEnd(isNoMore: Boolean)

    fun showLoadError(isShow: Boolean, code: Int)

    fun showNetworkError()
}
