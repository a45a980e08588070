/*
 * Lets a presenter drive the review tab: the review summary with ordered tags, the two review
 * lists given together (replaced by showEvaluates, extended by addEvaluates), the loading, empty,
 * network-error and load-error states, and the refresh and load-more indicators.
 */
package com.privetix.usercenter.module.page.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.EvaluateItem
import com.privetix.skeleton.module.usercenter.entity.EvaluateTagEntity
import com.privetix.usercenter.data.entity.EvaluateContent

/**
 * The review tab: tags with the review summary, the 精彩/最新 lists and their empty and error states.
 */
interface INewEvaluateView : ViewMarker {
    fun showNetError()
    fun showAllEmpty()
    fun changeType(type: Int)
    fun showEvaluates(wonderfulEvaluateList: List<EvaluateItem>, newestEvaluateList: List<EvaluateItem>)
    fun showEvaluateTags(evaluateContent: EvaluateContent, orderTagList: List<EvaluateTagEntity>)
    fun showEmptyView()
    fun showEmptyEvaluate()
    fun addEvaluates(wonderfulEvaluateList: List<EvaluateItem>, newestEvaluateList: List<EvaluateItem>)
    fun showLoading()
    fun dismissLoading()
    fun stopRefresh()
    fun dismissEmptyView()
    fun stopLoadMore()
    fun showListView()
    fun dismissListView()
    fun setPageEnd()
    fun showNetErrorWithContent()
    fun showLoadError(errorCode: Int)
    fun setLoadMoreEnable(canLoadMore: Boolean)
}
