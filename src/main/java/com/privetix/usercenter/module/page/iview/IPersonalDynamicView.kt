/*
 * Implemented by the screen that lists a user's posts and driven by PersonalDynamicPresenter,
 * which passes isMore false for a fresh first page and true for an appended one.
 */
package com.privetix.usercenter.module.page.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity

/**
 * A user's posts: the list (first page or appended), its loading, empty, error and end states.
 */
interface IPersonalDynamicView : ViewMarker {
    fun showData(entities: List<DynamicEntity>, isMore: Boolean)
    fun updateData(pos: Int)
    fun updateOnlineData()
    fun showLoading(isShow: Boolean)
    /**
     * PersonalDynamicPresenter passes withData true once its first page had posts.
     */
    fun showNetErr(isShow: Boolean, withData: Boolean)
    fun showLoadErr(isShow: Boolean, code: Int)
    fun showEmpty(isShow: Boolean)
    fun showNoMore(isShow: Boolean)
}
