/*
 * Fetches the advisory orders for a bid from the IM data store and passes either the order list or
 * a parsed error code to the view.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.data.entity.OrderType
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.IAdvisoryOrderListView
import io.reactivex.rxkotlin.subscribeBy

class AdvisoryOrderListPresenter : AbsPresenter<IAdvisoryOrderListView>() {

    fun getOrderList(bid: String) {
        val observable = ImComponentHolder.getImDataStore()
                .fetchOrders(OrderType.ADVISORY, bid)
        val d = observable.subscribeBy(onError = {
            it.printStackTrace()
            view.showErrorStatus(ResponseParser.getErrorCode(it))
        }, onNext = {
            view.showOrderList(it)
        })
        // Registering the subscription with the presenter lets the presenter dispose of it later,
        // rather than leaving it running unowned.
        addDisposable(DisposableHandle(d))
    }

}
