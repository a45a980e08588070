/*
 * Loads comments page by page from the IM repository and reports each result to the view. A first
 * load uses an empty offset and replaces the cached list, while a next load starts from idOffset
 * and appends to it.
 */
package com.privetix.im.view.presenter

import android.text.TextUtils.isEmpty
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.data.entity.InteractiveEntity
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.ICommentView
import com.valnetec.base.pool.EventBus
import io.reactivex.rxkotlin.subscribeBy

class CommentPresenter : AbsPresenter<ICommentView>() {

    /**
     * Id of the last cached entry after a successful load, or empty if nothing is cached.
     */
    var idOffset = ""

    var mData: MutableList<InteractiveEntity> = ArrayList()

    fun getCommentList() {
        getCommentList("")
    }

    fun getNextCommentList() {
        getCommentList(idOffset)
    }

    /**
     * The flag sent to the view is true when id is non-empty, which marks a next-page load.
     */
    private fun getCommentList(id: String) {
        val disposable = ImComponentHolder.getImRepository()
            .getCommentList(id)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    view.getCommentListFail(!isEmpty(id))
                },
                onSuccess = {
                    if (isEmpty(id)) mData.clear()
                    mData.addAll(it)
                    idOffset = mData.lastOrNull()?.id ?: ""
                    when {
                        it.isNotEmpty() -> {
                            view.getCommentListSucceed(mData, !isEmpty(id))
                            EventBus.getInstance().post("clear_interactive_unread_num",null)
                        }
                        // An empty page with cached data means there are no more pages; with
                        // nothing cached, the list is empty.
                        mData.isNotEmpty() -> view.noMoreData()
                        else -> view.getCommentListEmpty()
                    }

                }
            )
        // 添加到disposable队列
        addDisposable(DisposableHandle(disposable))
    }
}
