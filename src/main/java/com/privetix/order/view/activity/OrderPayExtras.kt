/*
 * Intent extra key names for the order pay page; @JvmStatic lets Java call them as static methods.
 */
package com.privetix.order.view.activity

/**
 * The extras of the order pay page (/order/order_pay).
 */
object OrderPayExtras {
    @JvmStatic
    fun orderIdKey(): String = "orderId"

    @JvmStatic
    fun callbackKey(): String = "callback"

    @JvmStatic
    fun isFinishKey(): String = "isFinish"
}
