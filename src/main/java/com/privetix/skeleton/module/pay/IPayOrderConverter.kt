/*
 * Maps an order payment or a wallet charge order onto one common payment-info type.
 */
package com.privetix.skeleton.module.pay

import com.privetix.skeleton.module.pay.entity.CommonPayInfo
import com.privetix.skeleton.module.pay.entity.OrderPayEntity
import com.privetix.skeleton.module.pay.entity.WalletOrderEntity

interface IPayOrderConverter {
    fun convertPayOrder(payOrder: OrderPayEntity): CommonPayInfo
    fun convertWalletChargeOrder(order: WalletOrderEntity): CommonPayInfo
}
