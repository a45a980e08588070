/*
 * Callbacks through which a post's detail presenter shows the loaded post, or a loading, empty,
 * no-network or error state.
 */
package com.privetix.community.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity

/** A post's detail screen as its presenter drives it. */
interface IDynamicDetailActivityView : ViewMarker {
    fun showNoNetwork()
    fun showLoading(isShow: Boolean)
    fun showNetworkError()
    fun showEmpty()
    fun showDetail(entity: DynamicEntity)
    fun showError(isShow: Boolean, code: Int)
}
