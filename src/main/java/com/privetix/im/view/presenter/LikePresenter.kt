/*
 * Loads the like list page by page, keeping every loaded item in mData and the last item's id in
 * idOffset as the cursor for the next page. An empty id means a fresh first load, and a non-empty
 * id means a follow-up page. Each result is routed to one of the ILikeView callbacks.
 */
package com.privetix.im.view.presenter

import android.text.TextUtils
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.data.entity.InteractiveEntity
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.ILikeView
import com.valnetec.base.pool.EventBus
import io.reactivex.rxkotlin.subscribeBy

class LikePresenter : AbsPresenter<ILikeView>() {
    var mData: MutableList<InteractiveEntity> = mutableListOf()
    /**
     * Empty until a page with items has loaded, so getNextLikeList acts like a first load before
     * then.
     */
    var idOffset: String = ""

    fun getLikeList() {
        getLikeList("")
    }

    fun getNextLikeList() {
        getLikeList(idOffset)
    }

    /**
     * If the first page ends with id "42", the next call sends "42", and its results are appended.
     */
    private fun getLikeList(id: String) {
        val disposable = ImComponentHolder.getImRepository()
            .getLikeList(id)
            .subscribeBy(onSuccess = {
                if (TextUtils.isEmpty(id)) {
                    // Only a fresh load resets the list, so later pages accumulate.
                    mData.clear()
                }
                mData.addAll(it)
                idOffset = mData.lastOrNull()?.id ?: ""
                if (it.isNotEmpty()) {
                    // The second argument is true for follow-up pages.
                    view.getLikeListSucceed(mData, !TextUtils.isEmpty(id))
                    EventBus.getInstance().post("clear_interactive_unread_num", null)
                } else {
                    // An empty page after earlier data means paging is exhausted, and idOffset
                    // keeps the old last id.
                    if (mData.isNotEmpty()) {
                        view.noMoreData()
                    } else {
                        view.getLikeListEmpty()
                    }
                }
            }, onError = {
                it.printStackTrace()
                view.getLikeListFail(!TextUtils.isEmpty(id))
            }
            )
        // Tied to the presenter's lifetime like every other request it makes.
        addDisposable(DisposableHandle(disposable))
    }
}
