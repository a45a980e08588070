/*
 * Loads a paged service list for a given bid and turns each result into loading, error, empty or
 * list states on an IServiceView. getServiceList checks connectivity first, then asks the lazily
 * obtained TutorRepository for 30 items per page and passes each response to dealWithPageInfo.
 * That method replaces the list on page 1 and appends to it on later pages. The hasContent flag is
 * set from page-1 results and decides how an offline state is shown. Each subscription is handed
 * to addDisposable.
 */
package com.privetix.usercenter.module.page.presenter

import android.text.TextUtils
import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.skeleton.utils.NetworkUtil
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.store.TutorRepository
import com.privetix.usercenter.data.parser.ServiceListParserEntity
import com.privetix.usercenter.module.page.iview.IServiceView
import io.reactivex.rxkotlin.subscribeBy

/**
 * 服务的Presenter
 */
class ServicePresenter : AbsPresenter<IServiceView>() {

    /**
     * Starts false and changes only when page 1 returns: true if it has items, false if it is
     * empty. Later pages never touch it.
     */
    private var hasContent = false
    private val business: TutorRepository by lazy {
        UserCenterComponents.getComponent().tutorRepository()
    }

    fun showServiceInfo(tutorStatisticData:TutorStatisticEntity?){
        // Passes the three values through unchanged, so the view receives nulls when the entity is
        // null.
        view.showStatisticInfo(tutorStatisticData?.serviceNum,tutorStatisticData?.fixtureNum
                ,tutorStatisticData?.favorableRateFormat)
    }

    /**
     * 从接口获取数据
     */
    fun getServiceList(bid: String, pageNo: Int, sortType: Int) {
        // No request is made while offline. A screen that already shows items gets a small tip,
        // while an empty screen is replaced by the full error page.
        if (!NetworkUtil.isNetworkAvailable(SkeletonLocator.getContext())) {
            if (hasContent) {
                view.showNetworkErrorTip()
            } else {
                view.showNetworkErrorPage()
            }
            return
        }

        // 只有首页请求才显示加载状态
        val request = business.requestServiceList(bid, pageNo, sortType,30)
                .doOnSubscribe {
                    // The loading state is triggered at subscription time and only for the first
                    // page.
                    if (pageNo == 1) {
                        view.showLoading()
                    }
                }
        // subscribeBy takes onError, onComplete and onNext in that order. Errors are mapped to a
        // code by ResponseParser, completion calls onLoadComplete, and each response shows content
        // before the paging logic runs.
        val disposable = request.subscribeBy({ view.showLoadError(ResponseParser.getErrorCode(it)) },
                { view.onLoadComplete() })
        {
            view.showContent()
            // The page size of 30 here must match the 30 sent to requestServiceList, or the
            // short-page checks below stop working.
            dealWithPageInfo(it.data, pageNo, 30, bid)
        }
        addDisposable(DisposableHandle(disposable))
    }

    /**
     * 对页数信息进行处理
     */
    private fun dealWithPageInfo(data: ServiceListParserEntity, pageNo: Int, pageSize: Int, bid: String) {
        val serviceList = data.serviceList
        if (1 == pageNo) {
            if (serviceList.isEmpty()) {
                hasContent = false
                if (isMySelf(bid)) {
                    view.showMyEmptyPage()
                } else {
                    view.showEmptyPage()
                }
                view.setLoadMoreEnabled(false)
                return
            }

            hasContent = true
            view.setServiceList(serviceList)

            // A short page marks the end of the data. For example, 12 items on page 1 is less than
            // 30, so no more data is shown. Exactly 30 items leaves loading more possible.
            if (serviceList.size < pageSize) {
                view.showNoMoreData()
            }
        } else {
            // An empty later page ends paging without changing the list already shown.
            if (serviceList.isEmpty()) {
                view.showNoMoreData()
                return
            }

            view.addServiceList(serviceList)

            if (serviceList.size < pageSize) {
                view.showNoMoreData()
            }
        }
    }

    private fun isMySelf(targetBid: String): Boolean {
        // TextUtils.equals compares by content and treats two nulls as equal.
        return TextUtils.equals(targetBid, SkeletonLocator.getUserCenter().bid)
    }
}
