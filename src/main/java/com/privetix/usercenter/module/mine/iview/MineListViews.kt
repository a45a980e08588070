package com.privetix.usercenter.module.mine.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.usercenter.data.entity.CoinChargePage

/** Collected services (U31). */
interface IServiceCollectionView : ViewMarker {
    fun loadDataSuc(list: List<ServiceItem>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
}

/** Collected tricks (U31). */
interface ISkillCollectionView : ViewMarker {
    fun loadDataSuc(list: MutableList<TrickItem>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun pageEnd()
}

/** Collected posts (U31). */
interface IDynamicCollectionView : ViewMarker {
    fun loadDataSuc(list: MutableList<DynamicEntity>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun pageEnd()
}

/** Browsed services (U32). */
interface IBrowseServiceView : ViewMarker {
    fun loadDataSuc(list: MutableList<ServiceItem>, isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun pageEnd()
}

/** Browsed tricks (U32). */
interface IBrowseSkillView : ViewMarker {
    fun loadDataSuc(list: MutableList<TrickItem>, isLoadingMore: Boolean)
    fun loadDataFail(errorCode: String, isLoadingMore: Boolean)
    fun pageEnd()
    fun showLoading(isShow: Boolean)
}

/** Coin charge page (U36). */
interface ICoinExchangeView : ViewMarker {
    fun loading()
    fun showError(msg: String)
    fun showChargePage(chargePage: CoinChargePage)
}
