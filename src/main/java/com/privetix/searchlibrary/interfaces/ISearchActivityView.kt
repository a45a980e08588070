/*
 * Callbacks from the search page's presenter: a loading toggle and the hot keywords to show.
 */
package com.privetix.searchlibrary.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.searchlibrary.model.entity.SearchKeyword

/**
 * The search page: hot keywords.
 */
interface ISearchActivityView : ViewMarker {
    fun showLoading(isShow: Boolean)

    fun showSearchKeywords(keywords: List<SearchKeyword>)
}
