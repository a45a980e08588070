/*
 * Callbacks that the collection, browse and coin charge presenters use to pass results to their
 * screens. In the list views, the boolean flag is true for any page after the first, and pageEnd
 * means a page came back shorter than the page size, as the presenters in MineListPresenters call
 * it.
 */
package com.privetix.usercenter.module.mine.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.usercenter.data.entity.CoinChargePage

/** Collected services. */
interface IServiceCollectionView : ViewMarker {
    fun loadDataSuc(list: List<ServiceItem>, isMore: Boolean)
    /**
     * No pageEnd here; ServiceCollectionPresenter reports only rows and failures.
     */
    fun loadDataFail(errorCode: String, isMore: Boolean)
}

/** Collected tricks. */
interface ISkillCollectionView : ViewMarker {
    fun loadDataSuc(list: MutableList<TrickItem>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun pageEnd()
}

/** Collected posts. */
interface IDynamicCollectionView : ViewMarker {
    fun loadDataSuc(list: MutableList<DynamicEntity>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun pageEnd()
}

/** Browsed services. */
interface IBrowseServiceView : ViewMarker {
    fun loadDataSuc(list: MutableList<ServiceItem>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun pageEnd()
}

/** Browsed tricks. */
interface IBrowseSkillView : ViewMarker {
    /**
     * isLoadingMore plays the same role as isMore in the other views.
     */
    fun loadDataSuc(list: MutableList<TrickItem>, isLoadingMore: Boolean)
    fun loadDataFail(errorCode: String, isLoadingMore: Boolean)
    fun pageEnd()
    /**
     * BrowseSkillPresenter shows the loading view before a first-page request and hides it on
     * either outcome.
     */
    fun showLoading(isShow: Boolean)
}

/** Coin charge page. */
interface ICoinExchangeView : ViewMarker {
    fun loading()
    fun showError(msg: String)
    /**
     * Receives the whole charge page at once, as a single CoinChargePage.
     */
    fun showChargePage(chargePage: CoinChargePage)
}
