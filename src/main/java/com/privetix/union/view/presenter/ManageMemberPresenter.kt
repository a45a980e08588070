/*
 * Drives a member-management screen by subscribing to union business calls and passing each
 * outcome to the attached view. Each method gets an Rx stream from the shared UnionBusiness
 * instance. A response code of 0 selects the view's success callback, and any other code or a
 * stream error selects the failure callback, with errors logged first. Every subscription is
 * wrapped in a DisposableHandle and registered with the base presenter. Removing a member takes a
 * captcha, which requestUms asks to be sent to the given mobile number.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.MemberDetailEntity
import com.privetix.union.view.iview.IManageMemberView
import com.welretra.tools.log.Logger2
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class ManageMemberPresenter : AbsPresenter<IManageMemberView>() {

    /**
     * Resolved on first access, so the singleton is not fetched until a request is made.
     */
    val unionBusiness by lazy {
        UnionBusiness.instance
    }

    fun loadData(guildId: String, guildBid: String) {
        val removeMember = unionBusiness.loadMemberData(guildId, guildBid)
        var disposable: Disposable? = null
        // The business layer may return no stream. In that case nothing is subscribed and the view
        // gets no callback at all.
        if (removeMember != null) {
            disposable = removeMember.subscribeBy(onError = {
                Logger2.error(tagName(), it.message)
                view.loadDataFail()
            }, onNext = { resp ->
                if (resp.code == 0) {
                    // The response data is parsed into MemberDetailEntity with a newly created
                    // Gson before it is handed to the view.
                    val removeDate = Gson().fromJson(resp.data, MemberDetailEntity::class.java)
                    view.loadDataSuc(removeDate)
                } else {
                    view.loadDataFail()
                }
            })
        }
        // Registered even when no stream was returned, in which case the handle wraps null.
        addDisposable(DisposableHandle(disposable))
    }

    fun requestUms(mobile: String) {
        val disposable = unionBusiness
                .sendMobileCaptcha(mobile, 8).subscribeBy(onError = {
            Logger2.error(tagName(), it.message)
            view.sendUmsFail("发送失败，请稍后重试")
        }, onNext = { resp ->
            if (resp.code == 0) {
                view.sendUmsSuc()
            } else {
                // The server's message is preferred, and the fixed fallback text is used only when
                // that message is null.
                view.sendUmsFail(resp.message ?: "发送失败，请稍后重试")
            }
        })
        addDisposable(DisposableHandle(disposable))
    }

    fun removeMember(guildId: String, guildBid: String, captcha: String, mobile: String) {
        val memberBean = unionBusiness.removeMember(guildId, guildBid, captcha, mobile)
        var disposable: Disposable? = null
        if (memberBean != null) {
            disposable = memberBean.subscribeBy(onError = {
                Logger2.error(tagName(), it.message)
                view.removeMemberFail("移除失败，请稍后重试")
            }, onNext = { resp ->
                if (resp.code == 0) {
                    view.removeMemberSuc()
                } else {
                    view.removeMemberFail(resp.message ?: "移除失败，请稍后重试")
                }
            })
        }
        addDisposable(DisposableHandle(disposable))
    }
}
