/*
 * Adds paged-list callbacks to the shared view: each showData page comes with an isMore flag, and
 * isDataEmpty is the only member that asks the screen for a value.
 */
package com.privetix.medialibrary.interfaces

import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity

/**
 * The "more topics" list: pages of topics, empty and no-more states.
 */
interface IMoreTopicView : IDynamicPublishBaseView {
    fun showData(list: List<DynamicTopicEntity>, isMore: Boolean)

    fun showEmpty(isShow: Boolean)

    fun showLoadMoreErr(isShow: Boolean, code: Int)

    fun showNoMore(isShow: Boolean)

    fun isDataEmpty(): Boolean
}
