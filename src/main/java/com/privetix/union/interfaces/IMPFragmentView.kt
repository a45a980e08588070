/*
 * View contract for one job-post list tab. Its presenter pushes pages of posts, the empty, error,
 * loading and end-of-list states, and confirmation that a post's status changed.
 */
package com.privetix.union.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.union.entity.GuildPositionItem

/**
 * One tab of the job-post manager.
 */
interface IMPFragmentView : ViewMarker {
    fun showData(list: List<Any>, isMore: Boolean)
    fun showEmpty(isMore: Boolean)
    fun showLoadErr(isShow: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
    fun showNoMore(isNoMore: Boolean)
    fun updatePositionStatusSuc(item: GuildPositionItem, updateStatus: Int)
}
