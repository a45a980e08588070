/*
 * Toggles two tutor notification settings on the server and mirrors the result in the view. Each
 * update reads the account bid, sends the target state, and shows loading on subscribe. A response
 * code of 0 confirms the new state. Any other code, an error, or no reply within 10 seconds logs
 * the message and tells the view to revert the switch.
 */
package com.privetix.usercenter.module.settings.tutor

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.BasePresenter
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.settings.iview.ITutorNotificationView
import com.privetix.usercenter.util.tagName
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class TutorNotificationPresenter : BasePresenter<ITutorNotificationView>() {

    /**
     * The repository is looked up once, on first use, rather than when the presenter is built.
     */
    private val business by lazy {
        UserCenterComponents.getComponent().tutorRepository()
    }

    fun updateServiceOrderNotify(targetState: Boolean) {
        val bid = UserCenterComponents.getComponent().accountManager().getBid()
        // requestSpecial carries the service-order setting; true is sent as "1" and false as "0".
        val d = business.requestSpecial(bid, if (targetState) "1" else "0")
            .timeout(10, TimeUnit.SECONDS)
            .doOnSubscribe { view.loading() }
            .subscribeBy(
                onNext = {
                    if (it.code == 0) {
                        view.showServiceOrderNotify(targetState)
                    } else {
                        Logger2.error(tagName(), it.message)
                        view.revertServiceOrderNotify(targetState)
                    }
                },
                onError = {
                    Logger2.error(tagName(), it.message)
                    view.revertServiceOrderNotify(targetState)
                }
            )
        addDisposable(DisposableHandle(d))
    }

    fun updateVisitorNotify(targetState: Boolean) {
        val bid = UserCenterComponents.getComponent().accountManager().getBid()
        // requestOther carries the visitor setting, with the same "1"/"0" encoding.
        val d = business.requestOther(bid, if (targetState) "1" else "0")
            .timeout(10, TimeUnit.SECONDS)
            .doOnSubscribe { view.loading() }
            .subscribeBy(
                onNext = {
                    if (it.code == 0) {
                        view.showVisitorNotify(targetState)
                    } else {
                        Logger2.error(tagName(), it.message)
                        view.revertVisitorNotify(targetState)
                    }
                },
                onError = {
                    Logger2.error(tagName(), it.message)
                    view.revertVisitorNotify(targetState)
                }
            )
        addDisposable(DisposableHandle(d))
    }
}
