/*
 * Callbacks a complaint presenter makes on its page: the other party's user info, the orders and
 * reason tags to pick from (each with a failure case), a loading status, and the outcome of
 * submitting.
 */
package com.privetix.order.view

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.data.entity.TalkUserInfo
import com.privetix.order.entity.ComplaintTagEntity
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.order.entity.OrderEntity

/**
 * 订单投诉页面
 */
interface ComplaintView : ViewMarker {
    fun updateUserInfo(userInfo: TalkUserInfo)

    fun getComplainOrderListSucceed(orders: ArrayList<OrderEntity>)

    fun getComplainOrderListFail()

    fun getTagDataSucceed(tags: ArrayList<ComplaintTagEntity>?)

    fun getTagDataFail()

    fun loadingStatus(status: Int)

    /**
     * On success the page gets back the values the complaint was sent with.
     */
    fun complaintSucceed(nickname: String, tutorBid: Int, complaintNumber: ComplaintTagEntity, content: String, orderId: Int, attList: List<LocalMediaEntity>?, resArray: List<String>?)

    fun complaintFail(msg: String?)
}
