/*
 * Wraps the order endpoints of the shared HTTP repository as RxJava Flowables of raw response
 * strings. Each method builds a parameter map with createParams, sends it through the inherited
 * get or post, and converts the result with the BUFFER strategy so no emission is dropped when
 * downstream is slow.
 */
package com.privetix.order.data.repository.remote

import android.text.TextUtils
import com.privetix.base.network.HttpRepository
import com.privetix.order.api.OrderApi
import com.privetix.skeleton.SkeletonLocator
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * 订单http数据仓库
 */
class OrderHttpRepository : HttpRepository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient()) {


    /**
     * 获取支付订单详情信息
     */
    fun getPayOrderDetail(orderId: String): Flowable<String> {
        val params = createParams()
        params.put("orderId", orderId)
        val c = get(OrderApi.GET_PAY_ORDER_DETAIL, params)
            .toFlowable(BackpressureStrategy.BUFFER)
        return c
    }

    /**
     * 支付订单
     */
    fun payOrder(
        orderId: String, payMoney: Int, walletPayMoney: Int,
        thirdPayMoney: Int
    ): Flowable<String> {
        val params = createParams()
        params.put("orderId", orderId)
        // The three amounts go as separate integer parameters, unchanged.
        params.put("payMoney", payMoney)
        params.put("walletPayMoney", walletPayMoney)
        params.put("thirdPayMoney", thirdPayMoney)
        // Only this call uses post; every other request here goes through get.
        val c = post(OrderApi.PAY_ORDER, params)
            .toFlowable(BackpressureStrategy.BUFFER)
        return c
    }

    /**
     * 投诉订单列表
     */
    fun complainOrderList(bid: Int, tutorBid: Int): Flowable<String> {
        val params = createParams()
        params.put("bid", bid)
        params.put("tutorBid", tutorBid)
        val c = get(OrderApi.ORDER_COMPLAIN_LIST, params)
            .toFlowable(BackpressureStrategy.BUFFER)
        return c
    }

    /**
     * 获取投诉理由列表
     */
    fun getComplaintTagList(): Flowable<String> {
        // This endpoint takes no parameters, so createParams is not called.
        val c = get(OrderApi.ORDER_COMPLAINT_TAG_LIST)
            .toFlowable(BackpressureStrategy.BUFFER)
        return c
    }

    /**
     * 投诉订单
     */
    fun complainOrder(
        bid: Int, tutorBid: Int, orderId: Int,
        reasonId: Int, images: String?, details: String
    ): Flowable<String> {
        val params = createParams()
        params.put("bid", bid)
        params.put("tutorBid", tutorBid)
        params.put("orderId", orderId)
        params.put("reasonId", reasonId)
        // A null or empty images value is sent as the string "[]", an empty JSON array.
        params.put("images", if (TextUtils.isEmpty(images)) "[]" else images)
        params.put("details", details)
        // The complaint itself is submitted with get, like the list queries.
        val c = get(OrderApi.ORDER_COMPLAIN, params)
            .toFlowable(BackpressureStrategy.BUFFER)
        return c
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetailsInfo(orderId: String): Flowable<String> {
        val params = createParams()
        params.put("orderId", orderId)
        val c = get(OrderApi.GET_ORDER_DETAILS_INFO, params)
            .toFlowable(BackpressureStrategy.BUFFER)
        return c
    }
}
