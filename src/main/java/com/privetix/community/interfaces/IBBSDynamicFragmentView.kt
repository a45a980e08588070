/*
 * Lists what the feed's presenter may call to show posts and the empty, error, loading and
 * end-of-list states; data gives the presenter the posts already shown.
 */
package com.privetix.community.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity

/** The post feed as its presenter drives it. */
interface IBBSDynamicFragmentView : ViewMarker {
    val data: List<DynamicEntity>
    fun showData(list: List<DynamicEntity>, isMore: Boolean)
    fun showEmpty(isAttention: Boolean?)
    fun showLoadErr(isShowMore: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
    fun showNoMore(isNoMore: Boolean)
    fun startResumeActivity()
}
