/*
 * Callbacks for a like list of InteractiveEntity items; success and failure carry isNext, while
 * the empty and end-of-data callbacks carry nothing.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.data.entity.InteractiveEntity

interface ILikeView : ViewMarker {
    fun getLikeListSucceed(it: List<InteractiveEntity>, isNext: Boolean)

    fun getLikeListFail(isNext: Boolean)

    fun getLikeListEmpty()

    fun noMoreData()
}
