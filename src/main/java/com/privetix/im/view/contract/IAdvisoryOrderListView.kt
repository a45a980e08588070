/*
 * View callbacks for the advisory order list: a mutable order list on success, and an int error
 * code on failure.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.order.entity.OrderEntity

interface IAdvisoryOrderListView : ViewMarker {
    fun showOrderList(mData: MutableList<OrderEntity>)

    fun showErrorStatus(errorCode: Int)
}
