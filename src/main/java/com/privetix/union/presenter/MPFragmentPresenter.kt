/*
 * Loads guild position lists page by page and changes a position's status, reporting each result
 * to an IMPFragmentView. Every request first checks connectivity; when offline it shows the
 * network error view and sends nothing. Each subscription is registered through addDisposable from
 * AbsPresenter.
 */
package com.privetix.union.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.union.interfaces.IMPFragmentView
import com.privetix.union.model.UnionBusiness
import io.reactivex.rxkotlin.subscribeBy

class MPFragmentPresenter : AbsPresenter<IMPFragmentView>() {

    val mUnionBusiness: UnionBusiness by lazy { UnionBusiness.instance }


    /**
     * The loading indicator is shown on subscribe and hidden on the first result; the error path
     * reports the parsed error code without hiding it.
     */
    fun requestPositionList(status: Int, page: Int, pageSize: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        val request = mUnionBusiness.requestPositionList(status, page, pageSize)
                .doOnSubscribe { mView.showLoading(true) }
        val disposable = request.subscribeBy(
                { error -> mView.showLoadErr(true, ResponseParser.getErrorCode(error)) }, onNext =
        {
            mView.showLoading(false)
            if (it != null && it.isNotEmpty()) {
                // Example: with pageSize 20, a page of 12 items gives showNoMore(true), while a
                // full page of 20 gives false even when no further items exist.
                mView.showNoMore(it.size < pageSize)
                // page > 1 tells the view whether this is a later page: page 1 passes false, page
                // 2 passes true.
                mView.showData(it, page > 1)
            } else {
                // Null and empty results are handled alike; the flag separates an empty later page
                // from an empty first page.
                mView.showEmpty(page > 1)
            }
        })
        addDisposable(DisposableHandle(disposable))

    }

    fun updatePositionStatus(item: GuildPositionItem, updateStatus: Int) {
        if (!isNetworkAvailable()) {
            return
        }
        // positionType 2 takes the id from guildTutorPosition, any other type from
        // guildUserPosition; the !! throws if the chosen object is null.
        val positionId = if (item.guildPosition.positionType == 2) {
            item.guildTutorPosition!!.positionId
        } else {
            item.guildUserPosition!!.positionId
        }
        // Sends both the current and the target status. Errors are consumed with no view update.
        // On success the view is updated first, then each of the values -1, 1, 2 and 3 passes its
        // own fixed text to copyToClipboard, and any other value passes nothing.
        val disposable = mUnionBusiness.updatePositionStatus(positionId,
                item.guildPosition.status, updateStatus)
                .subscribeBy({

                }, onNext = {
            mView.updatePositionStatusSuc(item, updateStatus)
            when (updateStatus) {
                -1 -> SkeletonLocator.getComponent().toolsModule().toolsService.copyToClipboard("删除成功")
                1 -> {
                    SkeletonLocator.getComponent().toolsModule().toolsService.copyToClipboard("上线成功")
                }
                2 -> {
                    SkeletonLocator.getComponent().toolsModule().toolsService.copyToClipboard("下线成功")
                }
                3 ->
                    SkeletonLocator.getComponent().toolsModule().toolsService.copyToClipboard("放弃修改成功")
            }
        })
        addDisposable(DisposableHandle(disposable))

    }


    /**
     * Shows the network error view as a side effect whenever it returns false.
     */
    private fun isNetworkAvailable(): Boolean {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return false
        }
        return true
    }

}
