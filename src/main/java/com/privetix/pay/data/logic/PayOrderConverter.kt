/*
 * Maps both wallet charge orders and regular pay orders onto one CommonPayInfo shape of sign, pay
 * center id and order time.
 */
package com.privetix.pay.data.logic

import com.privetix.skeleton.module.pay.IPayOrderConverter
import com.privetix.skeleton.module.pay.entity.CommonPayInfo
import com.privetix.skeleton.module.pay.entity.OrderPayEntity
import com.privetix.skeleton.module.pay.entity.WalletOrderEntity

class PayOrderConverter : IPayOrderConverter {
    override fun convertWalletChargeOrder(order: WalletOrderEntity): CommonPayInfo {
        // A null sign becomes an empty string, and a null order or order time becomes 0;
        // payCenterId is turned into text.
        return CommonPayInfo(order.sign?:"",order.payCenterId.toString(),order.order?.orderTime?:0)
    }

    override fun convertPayOrder(payOrder: OrderPayEntity): CommonPayInfo {
        return CommonPayInfo(payOrder.sign, payOrder.payCenterId, payOrder.orderInfo.orderTime)
    }
}
