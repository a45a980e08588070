/*
 * What DynamicLikeFragmentPresenter calls: showLoading around the first page, then showEmpty or
 * showLikeList. isMore is false for the first page and true for later ones, and showNoMore flags
 * the end of the list.
 */
package com.privetix.community.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicLikeEntity

/** A post's likers as their presenter drives them. */
interface IDynamicLikeFragmentView : ViewMarker {
    fun showEmpty()
    fun showLoadErr(isShow: Boolean, code: Int)
    fun showLoadMoreErr(isShow: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
    fun showLikeList(list: List<DynamicLikeEntity>, isMore: Boolean)
    fun showNoMore(isNoMore: Boolean)
    fun setLikeNumber(number: Int)
}
