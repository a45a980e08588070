/*
 * Callbacks for a comment list of InteractiveEntity items; success and failure carry isNext, while
 * the empty and end-of-data callbacks carry nothing.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.data.entity.InteractiveEntity

interface ICommentView : ViewMarker {
    fun getCommentListSucceed(list: MutableList<InteractiveEntity>, isNext: Boolean)

    fun getCommentListFail(isNext: Boolean)

    fun getCommentListEmpty()

    fun noMoreData()
}
