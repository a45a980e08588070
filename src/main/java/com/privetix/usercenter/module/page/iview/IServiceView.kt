/*
 * Same contract as ITrickView for the services tab. showStatisticInfo fills the header with values
 * that may be null, and setServiceList and addServiceList replace or append the pages a presenter
 * loads.
 */
package com.privetix.usercenter.module.page.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.ServiceItem

/**
 * The services tab of a tutor's personal page.
 */
interface IServiceView : ViewMarker {
    fun showStatisticInfo(serviceNum: Int?, fixtureNum: Int?, favorableRate: String?)
    fun showNetworkErrorTip()
    fun showNetworkErrorPage()
    fun showLoading()
    fun showLoadError(errorCode: Int)
    fun onLoadComplete()
    fun showContent()
    fun showMyEmptyPage()
    fun showEmptyPage()
    fun setLoadMoreEnabled(enabled: Boolean)
    fun setServiceList(list: List<ServiceItem>)
    fun addServiceList(list: List<ServiceItem>)
    fun showNoMoreData()
}
