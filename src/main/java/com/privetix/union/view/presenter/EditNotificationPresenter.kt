/*
 * Loads the guild members, grouped by parseMemberGroups, so recipients can be chosen, then sends
 * the notice to the chosen groups and members. Each request reports success only when the reply
 * code is 0.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.iview.IEditNotificationView
import io.reactivex.rxkotlin.subscribeBy

/**
 * A new notice: the members to choose from, then the send (api/guild/create_guild_notify).
 */
class EditNotificationPresenter : AbsPresenter<IEditNotificationView>() {

    fun loadData(guildId: String) {
        // Uses the same member-list call and parsing as the members screen, so each member arrives
        // with its initial set and every group unselected.
        val disposable = UnionBusiness.instance.loadMemberList(guildId)?.subscribeBy(onError = {
            mView.loadDataFail()
        }, onNext = {
            if (it.code == 0) mView.loadDataSuc(parseMemberGroups(it.data)) else mView.loadDataFail()
        })
        addDisposable(DisposableHandle(disposable))
    }

    /**
     * groupIdList and bidList are passed on exactly as the caller encoded them; this method
     * neither builds nor checks them, nor the title and content.
     */
    fun sendNotification(guildId: String, groupIdList: String, bidList: String, title: String, content: String) {
        val disposable = UnionBusiness.instance.sendBroadcastNotification(guildId, groupIdList, bidList, title, content)
                ?.subscribeBy(onError = {
                    mView.sendNotificationFail()
                }, onNext = {
                    if (it.code == 0) mView.sendNotificationSuc() else mView.sendNotificationFail()
                })
        addDisposable(DisposableHandle(disposable))
    }
}
