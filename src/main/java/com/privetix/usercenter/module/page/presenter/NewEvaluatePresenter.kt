/*
 * Loads an evaluation list from the tutor repository and drives INewEvaluateView through its
 * loading, error, empty and list states. getEvaluate checks the network first; when offline it
 * picks an error view from hasContent and stops. When online, dataType 1 uses
 * requestEvaluateList's data as is, and any other value uses requestEvaluateListWithoutTutor
 * rebuilt into an EvaluateListParserEntity with null as its last argument. Each result goes to
 * showEvaluateInfo, which receives dataType as its type: 1 shows tags and lists, 2 replaces the
 * lists, and 3 appends to them.
 */
package com.privetix.usercenter.module.page.presenter

import android.text.TextUtils
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.utils.NetworkUtil
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.EvaluateContent
import com.privetix.usercenter.data.parser.EvaluateListParserEntity
import com.privetix.usercenter.module.page.iview.INewEvaluateView
import io.reactivex.rxkotlin.subscribeBy

class NewEvaluatePresenter : AbsPresenter<INewEvaluateView>() {

    /**
     * Lazy, so the repository is looked up on the first getEvaluate call, not when the presenter
     * is built.
     */
    private val business by lazy {
        UserCenterComponents.getComponent().getTutorRepository()
    }

    /**
     * Set only by the type 1 branch after tags and lists are shown, and never reset in this class,
     * so later offline calls show the with-content error.
     */
    private var hasContent = false

    fun getEvaluate(bid: String, evaluateId: Int, tagId: Int, type: Int, dataType: Int) {

        view.showLoading()

        // When offline, both branches dismiss loading and call stopRefresh whatever evaluateId is,
        // unlike the online path.
        if (!NetworkUtil.isNetworkAvailable(SkeletonLocator.getComponent().getContext())) {
            // 如果无网,检查本地图层是否存在数据,给出对应提示
            if (hasContent) {
                view.showNetErrorWithContent()
                view.dismissLoading()
            } else {
                view.showNetError()
                view.dismissLoading()
            }
            view.stopRefresh()
            return
        }

        val evaluateInfo = if (dataType == 1) { // 互动老师网络请求
            business.requestEvaluateList(bid, evaluateId, tagId, type).map { it.data }
        } else {
            // This response carries no tutor statistics, so the rebuilt entity's last field is
            // null and the rating fields stay unset.
            business.requestEvaluateListWithoutTutor(bid, evaluateId, tagId, type).map {

                EvaluateListParserEntity(
                    it.data.newestEvaluateList,
                    it.data.wonderfulEvaluateList,
                    it.data.orderTagList,
                    null
                )
            }
        }

        // stopRefresh runs on error and on success only for evaluateId 0 with dataType 1, for
        // example a first load, and not for evaluateId 5.
        evaluateInfo.subscribeBy(
            onError = {
                view.dismissLoading()
                if (evaluateId == 0 && dataType == 1) {
                    view.stopRefresh()
                }
            },
            onNext = { js ->
                showEvaluateInfo(js, evaluateId, dataType)
                view.dismissLoading()
                if (evaluateId == 0 && dataType == 1) {
                    view.stopRefresh()
                }
            }
        )
    }

    /**
     * type is the dataType passed by getEvaluate. For example, type 3 with both lists null or
     * empty disables load more and marks the page end.
     */
    private fun showEvaluateInfo(js: EvaluateListParserEntity, evaluateId: Int, type: Int) { // type 1 第一次加载数据 2 筛选列表 3 scroll
        val evaluateModel = EvaluateContent()

        val tutorStatisticData = js.tutorStatisticData
        if (type == 1 && tutorStatisticData != null) {
            evaluateModel.evaluateNum = tutorStatisticData.evaluateNum
            evaluateModel.favorableRateFormat =
                if (TextUtils.isEmpty(tutorStatisticData.favorableRateFormat)) ""
                else tutorStatisticData.favorableRateFormat
            evaluateModel.overallRating = tutorStatisticData.evaluateAvg.toString()
        }


        // This runs before the type switch, so any type with a non-empty newest list shows the
        // list view, even when it returns early later.
        if (!isNewsEvaluateListsEmpty(js)) {
            view.showListView()
        }

        when (type) {
            1 -> {
                if (isWonderfulEvaluatesEmpty(js) && isNewsEvaluateListsEmpty(js)) {
                    view.showEmptyView()
                    // 不可下拉刷新
                    view.setLoadMoreEnable(false)
                    return
                }

                // Marks the first tag as checked so that one tag starts selected.
                js.orderTagList?.apply {
                    if (!isEmpty()) {
                        get(0).setCheck(true)
                    }
                }

                view.dismissEmptyView()
                // Null lists are replaced with empty ones so the view never receives null.
                view.showEvaluateTags(
                    evaluateModel,
                    js.orderTagList ?: ArrayList()
                )
                view.showEvaluates(
                    js.wonderfulEvaluateList ?: ArrayList(),
                    js.newestEvaluateList ?: ArrayList()
                )
                hasContent = true

            }
            2 -> {
                if (isWonderfulEvaluatesEmpty(js) && isNewsEvaluateListsEmpty(js)) {
                    view.showEmptyEvaluate()
                    // 不可下拉刷新
                    view.setLoadMoreEnable(false)
                    return
                }
                view.dismissEmptyView()
                view.showEvaluates(
                    js.wonderfulEvaluateList ?: ArrayList(),
                    js.newestEvaluateList ?: ArrayList()
                )
            }
            3 -> {
                if (isWonderfulEvaluatesEmpty(js) && isNewsEvaluateListsEmpty(js)) {
                    view.setLoadMoreEnable(false)
                    view.setPageEnd()
                    return
                }
                view.dismissEmptyView()
                view.addEvaluates(
                    js.wonderfulEvaluateList ?: ArrayList(),
                    js.newestEvaluateList ?: ArrayList()
                )
            }

        }
    }


    /**
     * A null list counts as empty, the same as a list with no items.
     */
    private fun isWonderfulEvaluatesEmpty(js: EvaluateListParserEntity): Boolean {
        return js.wonderfulEvaluateList.isNullOrEmpty()
    }

    private fun isNewsEvaluateListsEmpty(js: EvaluateListParserEntity): Boolean {
        return js.newestEvaluateList.isNullOrEmpty()
    }

}
