/*
 * Loads an order's payment details, caches them in payInfo, and submits a payment split between
 * the wallet balance and the remaining amount. getPayOrderDetail must succeed before payOrder,
 * because payOrder reads the cached payInfo. Results of both calls are reported to the view. A
 * payment failure with code 30001 reloads the details as a refresh instead of reporting the
 * failure.
 */
package com.privetix.order.view.complaint

import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.order.data.logic.OrderBusiness
import com.privetix.order.di.OrderDI
import com.privetix.order.view.iview.IOrderPayView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.order.entity.ServicePayEntity
import com.privetix.skeleton.module.pay.entity.OrderPayEntity
import io.reactivex.rxkotlin.subscribeBy

/**
 * 订单支付
 */
class OrderPayPresenter : AbsPresenter<IOrderPayView>() {
    /**
     * 支付信息
     */
    private var payInfo: ServicePayEntity? = null

    /**
     * 获取订单业务逻辑data
     */
    private val orderBusiness: OrderBusiness by lazy { OrderDI.cmp.orderBusiness() }

    /**
     * 获取订单支付信息
     */
    fun getPayOrderDetail(orderId: String, isRefresh: Boolean) {
        // On success, the details are cached in payInfo so that payOrder and the money helpers can
        // read them.
        orderBusiness.getPayOrderDetail(orderId).subscribeBy(onError = {
            it.printStackTrace()
            view.getPayOrderDetailFail(ResponseParser.getErrorCode(it), isRefresh)
        }, onNext = {
            // 订单信息
            payInfo = it
            view.getPayOrderDetailSucceed(it, isRefresh)
        })
    }

    /**
     * 发起支付
     */
    fun payOrder(isChecked: Boolean) {
        // Throws NullPointerException if the details have not been loaded yet.
        val orderId = payInfo?.orderInfo?.orderId!!
        val payMoney = payInfo?.orderInfo?.payMoney!!
        // 钱包支付金额
        val walletMoney = getWalletPayMoney(isChecked)
        // For example, with payMoney 100 and wallet 30: if checked, the wallet pays 30 and 70
        // remains; if unchecked, the wallet pays 0 and 100 remains.
        val needPayMoney = getOrderNeedPayMoney(walletMoney)
        orderBusiness.payOrder(orderId, payMoney, walletMoney, needPayMoney).subscribeBy(onError = {
            it.printStackTrace()
            payFail(orderId, it.message)
        }, onNext = {
            if (it.code == 0) {
                val json = it.data
                // The data is parsed as JSON into OrderPayEntity only when code is 0.
                val info = SkeletonLocator.getGson().fromJson(json, OrderPayEntity::class.java)
                view.payOrderSucceed(info)
            } else {
                payFail(orderId, it.message, it.code)
            }
        })
    }

    private fun payFail(orderId: String, msg: String?, code: Int = -1) {
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
        // The toast shows in both branches. Errors from onError use the default code -1, so they
        // never take this branch.
        if (code == 30001) {
            // 重新拉取支付信息
            view.showLoadDialog()
            getPayOrderDetail(orderId, true)
        } else {
            view.payOrderFail(msg)
        }
    }

    /**
     * A missing wallet or price counts as 0, so with no details loaded this returns true.
     */
    fun balanceGtPrice(): Boolean {
        val walletMoney = payInfo?.wallet?.money?:0
        val payMoney = payInfo?.orderInfo?.payMoney?:0
        return walletMoney >= payMoney
    }

    /**
     * 获取钱包需要支付多少金额
     */
    fun getWalletPayMoney(isChecked: Boolean): Int {
        return if (isChecked) {
            val money = payInfo?.wallet?.money?:0
            val payMoney = payInfo?.orderInfo?.payMoney?:0
            // The wallet pays the smaller of its balance and the price. For example, balance 150
            // and price 100 gives 100.
            if (money > payMoney) payInfo?.orderInfo?.payMoney?:0 else payInfo?.wallet?.money?: 0
        } else {
            0
        }
    }

    /**
     * 获取订单服务包需要支付多少金额
     */
    fun getOrderNeedPayMoney(walletMoney: Int): Int {
        val payMoney = payInfo?.orderInfo?.payMoney?:0
        return when {
            // The result is never negative.
            walletMoney >= payMoney -> 0
            else -> (payInfo?.orderInfo?.payMoney?:0) - walletMoney
        }
    }
}
