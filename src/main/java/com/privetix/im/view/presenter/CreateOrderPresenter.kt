/*
 * Presenter that loads the services for a given bid and creates a service order through the IM
 * data store, passing each result or error to the attached ICreateOrderView. Each request is an Rx
 * subscription registered with the presenter through addDisposable.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.ICreateOrderView
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import io.reactivex.rxkotlin.subscribeBy

class CreateOrderPresenter : AbsPresenter<ICreateOrderView>() {

    fun getServiceList(bid: String) {
        // A failed fetch is reported with the error code that ResponseParser derives from the
        // throwable, plus its message. Each emitted list goes straight to the view.
        val disposable = ImComponentHolder.getImDataStore().fetchServices(bid).subscribeBy(onError = { t ->
            t.printStackTrace()
            view.getServiceFail(ResponseParser.getErrorCode(t), t.message)
        }, onNext = { list ->
            view.getServiceListSucceed(list)
        })

        addDisposable(DisposableHandle(disposable))
    }

    fun createOrder(service: ServiceEntity, number: Int, remark: String) {
        // Unlike the service fetch, a failure here only shows the throwable's message as a toast.
        val disposable = ImComponentHolder.getImDataStore().createServiceOrder(service, number, remark).subscribeBy(onError = { t ->
            t.printStackTrace()
            view.toast(t.message)
        }, onNext = { entity ->
            view.createOrderSucceed(entity)
        })

        addDisposable(DisposableHandle(disposable))
    }
}
