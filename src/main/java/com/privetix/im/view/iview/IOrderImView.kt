/*
 * Declares what the order chat's presenter can push to its screen beyond IMView: single messages,
 * the loading and empty states, the tutor card with its orders, order and tutor-status updates and
 * redraw requests. It also exposes the last message shown, which the presenter can read.
 */
package com.privetix.im.view.iview

import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.data.entity.ImTutorDetailEntity
import com.privetix.im.data.entity.TutorStatusEntity
import com.privetix.im.view.contract.IMView
import com.privetix.skeleton.module.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/**
 * The order chat: the messages plus the header with the tutor card and the orders between the two.
 */
interface IOrderImView : IMView {
    fun addMessage(m: MessageWrapper)

    fun setLoading(b: Boolean)

    fun showEmpty()

    fun showTutorAndOrders(t: ImTutorDetailEntity, orders: MutableList<OrderEntity>)

    fun refreshTutorAndOrderList()

    fun updateOrder(o: OrderEntity?)

    fun updateTutorStatus(s: TutorStatusEntity?)

    fun refreshBlackState()

    fun refreshMessages()

    val lastMessage: CocoMessage?
}
