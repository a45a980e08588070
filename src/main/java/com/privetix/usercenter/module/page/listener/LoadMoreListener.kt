/*
 * Called through the host's shared refresh layout. TrickFragment reloads from page 1 on refresh
 * and asks for the page after the last one shown on load more.
 */
package com.privetix.usercenter.module.page.`interface`

/**
 * A personal-page tab that loads its own pages when the host's shared refresh layout asks.
 */
interface LoadMoreListener {
    fun onStartRefresh()

    fun onStartLoadMore()
}
