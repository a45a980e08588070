/*
 * Callbacks for loading tags (paged through isMore), loading the order info and submitting;
 * submitting reports only success, while both loads also have failure callbacks.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.view.entity.EstimateTagEntity
import com.privetix.im.view.entity.OrderParseEntity

/**
 * The rating and service-completion screens: the order, the rating reasons, the submit result.
 */
interface ImEstimateView : ViewMarker {
    fun loadDataSuc(taglist: MutableList<EstimateTagEntity>, isMore: Boolean)

    fun loadDataFail(errorCode: String, isMore: Boolean)

    fun loadDataEmpty()

    fun pageEnd()

    fun loadOrderInfoSuc(orderEntity: OrderParseEntity)

    fun loadOrderInfoFail(msg: String)

    fun submitSuc()
}
