/*
 * Re-login by mobile number and SMS code: the code is checked through the service's loginByMobile.
 * A success parses the returned JSON into UserInfo, saves it with the login manager, posts a
 * LoginEvent and closes the Activity, and a failure only shows the message as a toast.
 */
package com.privetix.usercenter.module.account.activity.action.mobile

import android.app.Activity
import android.content.Context
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.account.activity.action.template.AbsValidationMobileAction
import com.privetix.usercenter.module.account.activity.event.LoginEvent
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.tools.bus.EventBusUtils
import com.google.gson.Gson
import io.reactivex.Flowable

class ReLoginByMobileAction (context: Context): AbsValidationMobileAction(context) {

    override fun getTitle(): String? = "手机登录"

    override fun getUmsType(): Int {
        return 4
    }

    override fun handleValidationResult(context: Context, mobile: String, code: String, msg: String, data: String) {
        val info = Gson().fromJson(data, UserInfo::class.java)
        val component = UserCenterComponents.getComponent()
        component.loginManager().saveLoginInfo(info)
        // Saving comes before the event is posted, so the info is stored when listeners receive
        // it; context must be an Activity or the cast below throws.
        EventBusUtils.post(LoginEvent(1))
        (context as Activity).finish()
    }

    override fun handleValidationFail(context: Context, code: String, msg: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
    }

    override fun validateUmsCode(mobile: String, smsCode: String): Flowable<ResponseEntity<String>> {
        return UserCenterComponents.getComponent()
            .userCenterService.loginByMobile(mobile, smsCode)
    }

    /**
     * Returns true for every number, so this action adds no check of its own before the code is
     * sent.
     */
    override fun checkBeforeSendUms(mobile: String): Boolean = true
}
