/*
 * Methods through which the hot feed's presenter shows the topic list it loaded, or a loading,
 * network or load error state.
 */
package com.privetix.community.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity

/** The hot feed's topic tabs as their presenter drives them. */
interface IBBSHotTabFragmentView : ViewMarker {
    fun showData(data: List<DynamicTopicEntity>)
    fun showLoadErr(isShow: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
}
