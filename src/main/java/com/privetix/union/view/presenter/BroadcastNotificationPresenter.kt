/*
 * Loads one page of the notices the guild sent and reports it to IBroadcastNotificationView,
 * telling the view whether it was the first page or a later one.
 */
package com.privetix.union.view.presenter

import com.welretra.tools.gson.api.TypeToken
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildMessageEntity
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.iview.IBroadcastNotificationView
import io.reactivex.rxkotlin.subscribeBy

/**
 * The notices the guild sent, 30 a page; page 1 replaces the list, later pages add to it.
 */
class BroadcastNotificationPresenter : AbsPresenter<IBroadcastNotificationView>() {

    fun loadData(guildId: String, page: Int) {
        // Page 0 or 1 gives false and page 2 gives true. The same flag goes to both success and
        // failure.
        val isMore = page > 1
        val disposable = UnionBusiness.instance.loadBroadcastNotification(guildId, page, 30)?.subscribeBy(onError = {
            mView.loadDataFail(isMore)
        }, onNext = {
            if (it.code == 0) {
                // Null data is parsed as "[]", and a null parse result becomes an empty list, so a
                // code-0 reply always reaches loadDataSuc.
                val list: List<GuildMessageEntity> = SkeletonLocator.getGson().fromJsonGeneric<List<GuildMessageEntity>>(it.data ?: "[]",
                        object : TypeToken<List<GuildMessageEntity>> {}) ?: emptyList()
                mView.loadDataSuc(list, isMore)
            } else {
                mView.loadDataFail(isMore)
            }
        })
        // Handed to the presenter's disposable list together with every other request it starts.
        addDisposable(DisposableHandle(disposable))
    }
}
