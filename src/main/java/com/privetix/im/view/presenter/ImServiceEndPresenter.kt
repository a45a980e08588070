/*
 * Submits the end-of-service text for an order through the IM repository and reports the outcome
 * to the bound ImEstimateView. The request's subscription is registered with the base presenter so
 * it can be disposed with it.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.ImEstimateView
import com.privetix.skeleton.SkeletonLocator
import io.reactivex.rxkotlin.subscribeBy

class ImServiceEndPresenter : AbsPresenter<ImEstimateView>() {

    private val business by lazy { ImComponentHolder.getImRepository() }

    fun submitData(orderId: String, content: String) {
        // orderId must parse as an Int, or toInt throws before any request is sent.
        val disposable = business.serviceFinish(orderId.toInt(), content).subscribeBy(
            onNext = {
                SkeletonLocator.getLiveModule().getToaster().showToast(it.message)
                if(it.code == 0){
                    // The server message is toasted on every response, but the view only hears of
                    // success when code is 0.
                    view.submitSuc()
                }
            },
            onError = {
                it.printStackTrace()
                SkeletonLocator.getLiveModule().getToaster().showToast(it.message.toString())
            }
        )
        // Registered so the request is disposed together with the presenter.
        addDisposable(DisposableHandle(disposable))
    }
}
