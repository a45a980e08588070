/*
 * Drives the guild-management screen for an IUnionManagementView. It loads the manager status and
 * the guild permissions, and runs a phone check: a captcha is requested for a mobile number, then
 * the number and the entered code are verified. Every method follows one shape: subscribe to a
 * UnionBusiness stream, treat code 0 as success, log stream errors, send failures to the view, and
 * register the subscription through addDisposable. The presenter does not enforce calling
 * requestUms before verifyUnionManager; it simply issues each request when asked.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.GuildManagerStatus
import com.privetix.union.view.entity.GuildPermissionEntity
import com.privetix.union.view.iview.IUnionManagementView
import com.welretra.tools.log.Logger2
import com.google.gson.Gson
import io.reactivex.rxkotlin.subscribeBy

class UnionManagementPresenter : AbsPresenter<IUnionManagementView>() {
    val unionBusiness: UnionBusiness by lazy {
        UnionBusiness.instance
    }

    fun loadData() {
        val disposable = unionBusiness.loadUnionManagerStatus()
                ?.subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                // This parses with a new Gson instance rather than the shared one
                                // from SkeletonLocator, and passes the result to the view
                                // unchecked.
                                val status = Gson().fromJson(response.data, GuildManagerStatus::class.java)
                                view.showManagerStatus(status)
                            } else {
                                // A non-zero code ends in the same generic failure callback as a
                                // stream error, and the server message is dropped.
                                view.showLoadFailed()
                            }
                        },
                        onError = {
                            Logger2.error(tagName(), it.message)
                            view.showLoadFailed()
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun requestUms(mobile: String) {
        // The second argument is passed as given. This chain is called without a safe call, unlike
        // the other requests here.
        val disposable = unionBusiness
                .sendMobileCaptcha(mobile, 9)
                .subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                view.onUmsRequestSucceeded()
                            } else {
                                view.onUmsRequestFailed()
                            }
                        },
                        onError = {
                            Logger2.error(tagName(), it.message)
                            view.onUmsRequestFailed()
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun verifyUnionManager(mobile: String, captcha: String) {
        val disposable = unionBusiness.verifyUnionManager(mobile, captcha)
                ?.subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                // Only the outcome reaches the view. Neither the success nor the
                                // failure path carries response data or a message.
                                view.onVerifySucceeded()
                            } else {
                                view.onVerifyFailed()
                            }
                        },
                        onError = {
                            Logger2.error(tagName(), it.message)
                            view.onVerifyFailed()
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun loadGuildPermission() {
        val disposable = unionBusiness.loadGuildPermission()
                ?.subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                val entity = Gson().fromJson(response.data, GuildPermissionEntity::class.java)
                                view.showGuildPermission(entity)
                            } else {
                                // Unlike loadData, this forwards the server message as is, even
                                // when it is null. The fixed text is used only when the stream
                                // errors.
                                view.showError(response.message)
                            }
                        },
                        onError = {
                            Logger2.error(tagName(), it.message)
                            view.showError("网络错误")
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

}
