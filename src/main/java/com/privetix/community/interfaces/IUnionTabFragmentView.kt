/*
 * Methods a guild tab's presenter uses to show its mixed list of items and its empty, error and
 * loading states, and to open the registration or mobile-binding screens.
 */
package com.privetix.community.interfaces

import com.privetix.base.view.activity.ViewMarker

/** A guild tab's list (job posts or guilds) as its presenter drives it. */
interface IUnionTabFragmentView : ViewMarker {
    fun showData(list: List<Any>, isMore: Boolean)
    fun showEmpty()
    fun showLoadErr(isShowMore: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
    fun showNoMore(isNoMore: Boolean)
    fun startUnionRegisterActivity()
    fun startBindedMobileActivity()
}
