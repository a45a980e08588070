/*
 * Callbacks for one paged tab of tag-filtered results: the total, a first or appended page,
 * loading and refresh indicators, and empty, end and error states.
 */
package com.privetix.searchlibrary.interfaces

import com.privetix.base.view.activity.ViewMarker

/**
 * One tab of results by category tags, paged.
 */
interface IFilterTagView : ViewMarker {
    fun showLoading()

    fun setTotal(count: Int)

    fun setData(items: List<Any>)

    fun addData(items: List<Any>)

    fun showEmpty()

    fun showNoMore()

    fun showError(code: Int)

    fun hideLoading()

    fun hideRefresh()
}
