/*
 * Presenter for the evaluation screen. It loads order details from the order module, loads
 * evaluation tags from the IM repository and submits a rating, reporting each outcome to
 * ImEstimateView. Every subscription is wrapped in a DisposableHandle and registered with
 * addDisposable.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.entity.OrderParseEntity
import com.privetix.im.view.contract.ImEstimateView
import com.privetix.skeleton.SkeletonLocator
import com.google.gson.Gson
import io.reactivex.rxkotlin.subscribeBy

class ImEstimatePresenter : AbsPresenter<ImEstimateView>() {
    /**
     * The repository is fetched on the first call to loadTagData or submitData.
     */
    private val business by lazy { ImComponentHolder.getImRepository() }

    fun getOrderInfo(orderId: String) {
        val disposable = SkeletonLocator.getOrderModule().getOrderInfo(orderId)
                .subscribeBy(onError = {
                    view.loadOrderInfoFail(it.message.toString())

                }, onNext = {
                    if (it.code == 0){
                        // Only a zero code is treated as success, and its data payload is parsed
                        // into OrderParseEntity with a new Gson instance. Any other code passes
                        // the server message to loadOrderInfoFail.
                        val orderEntity =  Gson().fromJson(it.data, OrderParseEntity::class.java)
                        view.loadOrderInfoSuc(orderEntity)
                    } else{
                        view.loadOrderInfoFail(it.message)
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }


    fun loadTagData(type: Int, orderId: Int) {

        val disposable = business.getTagList(type, orderId)
                .subscribeBy(onError = {
                    view.loadDataFail(it.message.toString(), false)
                    it.printStackTrace()
                }, onNext = {
                    if (it.size != 0) {
                        view.loadDataSuc(it.toMutableList(), false)
                    } else {
                        view.loadDataEmpty()
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }


    fun submitData(id: String, orderId: String, rate: Float, detail: String, strContent: String) {
        // The rating is truncated toward zero, so 4.5 is sent as 4.
        val disposable1 = business.serviceEvaluate(id, orderId, rate.toInt(), detail, strContent)
                .subscribeBy(onError = {
                    it.printStackTrace()
                    SkeletonLocator.getLiveModule().getToaster()
                            .showToast(it.message + "评价失败，请重试")
                }, onNext = {
                    if (it.code == 0) {
                        // Only a zero code notifies the view. Other codes show the server message,
                        // and submitSuc is not called.
                        SkeletonLocator.getLiveModule().getToaster().showToast("评价成功")
                        view.submitSuc()
                    } else {
                        SkeletonLocator.getLiveModule().getToaster().showToast(it.message)
                    }
                })
        addDisposable(DisposableHandle(disposable1))
    }

}
