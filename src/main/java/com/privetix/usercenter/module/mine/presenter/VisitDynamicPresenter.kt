/*
 * Loads one page of visitor history for an IVisitorDynamicView and routes the outcome to four view
 * callbacks: success, empty, failure by server code, and transport error. Each callback also
 * receives page > 1, so the view can tell the first page from later ones. The failure and error
 * paths also show the message through AccountMessenger.
 */
package com.privetix.usercenter.module.mine.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.VisitorInfoEntity
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.mine.iview.IVisitorDynamicView
import com.privetix.usercenter.util.tagName
import com.welretra.tools.log.Logger2
import com.google.gson.Gson
import io.reactivex.rxkotlin.subscribeBy

class VisitDynamicPresenter : AbsPresenter<IVisitorDynamicView>() {

    /**
     * Lazily resolved, so the component lookup happens on the first loadVisitInfo call.
     */
    private val business by lazy {
        UserCenterComponents.getComponent().tutorRepository
    }

    fun loadVisitInfo(page: Int, pageSize: Int) {
        val disposable = business.loadVisitHistoryDynamicList(page, pageSize)
                .subscribeBy(
                        onError = {
                            Logger2.log(tagName(), it.message)
                            mView.loadDataError(it.message.toString(), page > 1)
                            AccountMessenger.showMessage(it.message.toString())
                        },
                        onNext = {
                            if (it.code == 0) {
                                val data = it.data
                                if (data != null) {
                                    // The data field is parsed with Gson into VisitorInfoEntity; a
                                    // list with items goes to loadDataSuc, and the labelled return
                                    // skips the empty callback below.
                                    val visitor = Gson().fromJson(data, VisitorInfoEntity::class.java)
                                    if (visitor.list.isNotEmpty()) {
                                        mView.loadDataSuc(visitor, page > 1)
                                        return@subscribeBy
                                    }
                                }
                                // Reached when data is null or the parsed list is empty; for
                                // example, page 3 with no items calls loadDataEmpty(true).
                                mView.loadDataEmpty(page > 1)
                            } else {
                                // The numeric code is passed as text, so code 401 arrives as
                                // "401".
                                mView.loadDataFail(it.code.toString(), page > 1)
                                AccountMessenger.showMessage(it.message)
                            }
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

}
