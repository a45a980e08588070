/*
 * Implemented by the host activity. Tabs register under their index, switch load more per index,
 * and end the shared refresh and load-more indicators.
 */
package com.privetix.usercenter.module.page.iview

import com.privetix.usercenter.module.page.`interface`.LoadMoreListener

/**
 * The host of the personal-page tabs: one refresh layout shared by all tabs, keyed by tab index.
 */
interface ILoadMoreCallback {
    fun setLoadMoreListener(index: Int, listener: LoadMoreListener)

    fun setIsFragmentEnableLoadMore(index: Int, canLoadMore: Boolean)

    fun setRefreshEnable(canRefresh: Boolean)

    fun stopRefresh()

    fun stopLoadMore()
}
