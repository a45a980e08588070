/*
 * Driven by TrickPresenter and implemented by TrickFragment. A first page goes to setTrickList and
 * later pages to addTrickList. showNoMoreData turns off load more, and the other calls switch the
 * status overlay and end the host's indicators.
 */
package com.privetix.usercenter.module.page.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.TrickItem

/**
 * The tricks tab of a tutor's personal page.
 */
interface ITrickView : ViewMarker {
    fun showTrickInfo(moveNum: Int, pageViews: Int)
    fun showNetworkErrorTip()
    fun showNetworkErrorPage()
    fun showLoading()
    fun showLoadError(errorCode: Int)
    fun onLoadComplete()
    fun showContent()
    fun showMyEmptyPage()
    fun showEmptyPage()
    fun setLoadMoreEnabled(enabled: Boolean)
    fun setTrickList(list: List<TrickItem>)
    fun addTrickList(list: List<TrickItem>)
    fun showNoMoreData()
}
