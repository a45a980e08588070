/*
 * Each method maps a request Flowable from OrderHttpRepository through ResponseParser, then passes
 * the result through onMain. parse yields only the typed data. parseResponse keeps the
 * ResponseEntity wrapper, which the two write calls, payOrder and complainOrder, return. The class
 * holds nothing but the repository.
 */
package com.privetix.order.data.logic

import com.google.gson.reflect.TypeToken
import com.privetix.base.network.ResponseParser
import com.privetix.order.data.repository.remote.OrderHttpRepository
import com.privetix.order.entity.ComplaintTagEntity
import com.privetix.skeleton.module.order.entity.OrderEntity
import com.privetix.skeleton.module.order.entity.ServicePayEntity
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.suit.designpattern.request.Response
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 订单业务: the repository's answers parsed, delivered on the main thread.
 */
class OrderBusiness(private val repository: OrderHttpRepository) {

    fun getPayOrderDetail(orderId: String): Flowable<ServicePayEntity> =
            onMain(repository.getPayOrderDetail(orderId).map { ResponseParser.parse(it, ServicePayEntity::class.java) })

    fun payOrder(orderId: String, payMoney: Int, walletPayMoney: Int, thirdPayMoney: Int): Flowable<ResponseEntity<String>> =
            onMain(repository.payOrder(orderId, payMoney, walletPayMoney, thirdPayMoney).map { ResponseParser.parseResponse(it, String::class.java) })

    /**
     * Anonymous TypeToken subclasses keep the full generic type Response<ArrayList<...>> at
     * runtime, which a plain class literal would lose to erasure.
     */
    fun getOrderList(bid: Int, tutorBid: Int): Flowable<ArrayList<OrderEntity>> =
            onMain(repository.complainOrderList(bid, tutorBid).map { ResponseParser.parse(it, object : TypeToken<Response<ArrayList<OrderEntity>>>() {}) })

    fun getComplainTags(): Flowable<ArrayList<ComplaintTagEntity>> =
            onMain(repository.getComplaintTagList().map { ResponseParser.parse(it, object : TypeToken<Response<ArrayList<ComplaintTagEntity>>>() {}) })

    fun complainOrder(bid: Int, tutorBid: Int, orderId: Int, reasonId: Int, images: String?, details: String): Flowable<ResponseEntity<String>> =
            onMain(repository.complainOrder(bid, tutorBid, orderId, reasonId, images, details).map { ResponseParser.parseResponse(it, String::class.java) })

    /** The order's JSON (the answer's data). */
    fun getOrderDetailsInfo(orderId: String): Flowable<String> =
            onMain(repository.getOrderDetailsInfo(orderId).map { ResponseParser.parse(it, String::class.java) })

    /**
     * subscribeOn(io) starts the upstream request, and the parse mapped onto it, on an IO
     * scheduler unless the repository already picks one. observeOn then delivers results, and any
     * error thrown while parsing, on the main thread.
     */
    private fun <T> onMain(flowable: Flowable<T>): Flowable<T> =
            flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
