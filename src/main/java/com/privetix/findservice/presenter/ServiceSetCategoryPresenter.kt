/*
 * Makes the same two requests as the publish screen: tags, and ability platforms for the current
 * user's bid. Here any failure shows a retry-later toast instead of being logged. Successful
 * emissions go straight to the view's setTagList or setAbilityList.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.interfaces.IServiceSetCategoryView
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.skeleton.SkeletonLocator
import io.reactivex.rxkotlin.subscribeBy

class ServiceSetCategotyPresenter : AbsPresenter<IServiceSetCategoryView>() {
    val mLogic: FindServiceLogic by lazy { FindServiceLogic() }

    fun getTargetGroups() {
        /**
         * 获取tab信息
         */
        val logicStartServiceType = mLogic.getTagList(SkeletonLocator.getUserCenter().bid)
        // onError comes before onNext here. subscribeBy takes named arguments, so the order has no
        // effect.
        logicStartServiceType
                .subscribeBy(onError = { SkeletonLocator.getLiveModule().toaster.showToast("数据获取失败，请稍后重试") }   ,  onNext = { view.setTagList(it.tagEntityList) })
    }

    fun getAbilityPaltformList(tagList: ArrayList<String>) {
        val logicAbilityPaltformList = mLogic.getAbilityPlatformList(SkeletonLocator.getUserCenter().bid, tagList)
        logicAbilityPaltformList
                .subscribeBy(onError = { SkeletonLocator.getLiveModule().toaster.showToast("数据获取失败，请稍后重试") } , onNext = {view.setAbilityList(it)})
    }
}
