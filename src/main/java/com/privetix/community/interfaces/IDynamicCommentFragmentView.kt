/*
 * States the comment list's presenter can put on screen, from loading and errors to comments.
 * showCommentList comes in two forms: a page with its isMore flag, or a single comment item.
 */
package com.privetix.community.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity

/** A post's comment list as its presenter drives it. */
interface IDynamicCommentFragmentView : ViewMarker {
    fun showEmpty()
    fun showLoadErr(isShow: Boolean, code: Int)
    fun showLoadMoreErr(isShow: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
    fun showCommentList(list: MutableList<DynamicCommentItemEntity>, isMore: Boolean)
    fun showNoMore(isNoMore: Boolean)
    fun setTopCommentCount(count: Int)
    fun showCommentList(entity: DynamicCommentItemEntity)
}
