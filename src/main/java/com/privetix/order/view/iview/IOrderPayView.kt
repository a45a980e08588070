/*
 * Callbacks the order pay presenter makes on its page: the payment details or a failure code, each
 * with the isRefresh flag, a loading dialog, and the payment's result.
 */
package com.privetix.order.view.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.order.entity.ServicePayEntity
import com.privetix.skeleton.module.pay.entity.OrderPayEntity

/**
 * 订单支付页面
 */
interface IOrderPayView : ViewMarker {
    fun getPayOrderDetailSucceed(payEntity: ServicePayEntity, isRefresh: Boolean)

    fun getPayOrderDetailFail(code: Int, isRefresh: Boolean)

    fun showLoadDialog()

    fun payOrderSucceed(entity: OrderPayEntity?)

    fun payOrderFail(msg: String?)
}
