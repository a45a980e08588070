/*
 * Runs the same mobile SMS login as a re-login, but what follows a saved login depends on the
 * ActionStatus given at construction. NORMAL posts a LoginEvent and closes the Activity, and WRONG
 * also starts the main screen through the navigator before closing. A failed check only shows the
 * message as a toast.
 */
package com.privetix.usercenter.module.account.activity.action.mobile

import android.app.Activity
import android.content.Context
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.account.activity.action.template.AbsValidationMobileAction
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus
import com.privetix.usercenter.module.account.activity.event.LoginEvent
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.tools.bus.EventBusUtils
import com.google.gson.Gson
import io.reactivex.Flowable

class SwitchAccountByMobileAction (private val state: ActionStatus, context: Context): AbsValidationMobileAction(context) {

    override fun getTitle(): String? = "手机登录"

    override fun getUmsType(): Int {
        return 4
    }

    override fun handleValidationResult(context: Context, mobile: String, code: String, msg: String, data: String) {
        val info = Gson().fromJson(data, UserInfo::class.java)
        val component = UserCenterComponents.getComponent()
        // Login info is saved first whatever the status, so every branch below runs with it
        // already stored.
        component.loginManager().saveLoginInfo(info)
        // Any other status falls to the empty else: the login stays saved, but no event is posted
        // and the screen stays open.
        when (state) {
            ActionStatus.NORMAL -> {
                EventBusUtils.post(LoginEvent(1))
                (context as Activity).finish()
            }
            ActionStatus.WRONG -> {
                EventBusUtils.post(LoginEvent(1))
                // The main screen is started before this Activity finishes; context must be an
                // Activity or the cast throws.
                UserCenterComponents.getComponent().navigator().startMain(context, true, true)
                (context as Activity).finish()
            }
            else -> {
            }
        }
    }

    override fun handleValidationFail(context: Context, code: String, msg: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
    }

    override fun validateUmsCode(mobile: String, smsCode: String): Flowable<ResponseEntity<String>> {
        return UserCenterComponents.getComponent()
            .userCenterService.loginByMobile(mobile, smsCode)
    }

    override fun checkBeforeSendUms(mobile: String): Boolean = true
}
