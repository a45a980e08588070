/*
 * Loads who received one notice and hands them to the view, each with the initial of the nickname
 * filled in. A code other than 0 and a transport error both end in loadDataFail.
 */
package com.privetix.union.view.presenter

import com.welretra.tools.gson.api.TypeToken
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.Receiver
import com.privetix.union.view.iview.IUnionReceiverView
import io.reactivex.rxkotlin.subscribeBy

/**
 * Who got a notice, each with the initial of the nickname.
 */
class UnionReceiverPresenter : AbsPresenter<IUnionReceiverView>() {

    fun getMemberData(guildId: String, notifyId: String) {
        val disposable = UnionBusiness.instance.loadReceiver(guildId, notifyId)?.subscribeBy(onError = {
            mView.loadDataFail()
        }, onNext = {
            if (it.code == 0) {
                // Null data is parsed as an empty array, so a code-0 reply without data shows an
                // empty list instead of failing.
                val receivers: List<Receiver> = SkeletonLocator.getGson().fromJsonGeneric<List<Receiver>>(it.data ?: "[]",
                        object : TypeToken<List<Receiver>> {}) ?: emptyList()
                // Sets the initial in place on each parsed receiver; a missing user or nickname
                // gives "#".
                receivers.forEach { receiver -> receiver.firstSpell = firstSpellOf(receiver.user?.nickname) }
                mView.loadDataSuc(receivers)
            } else {
                mView.loadDataFail()
            }
        })
        addDisposable(DisposableHandle(disposable))
    }
}
