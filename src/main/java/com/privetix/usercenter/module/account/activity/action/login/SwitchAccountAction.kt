/*
 * Provides the login page's behaviour when switching accounts, through the same AbsLoginAction
 * hooks and the same NORMAL/WRONG split as NormalLoginAction. The prefilled account comes from the
 * hosting activity's "login_target" intent extra rather than local storage. Mobile validation is
 * started with the SWITCH_ACCOUNT targets.
 */
package com.privetix.usercenter.module.account.activity.action.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import com.privetix.base.view.widget.actionbar.ActionBarView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.account.activity.action.template.AbsLoginAction
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus
import com.privetix.usercenter.module.account.activity.event.LoginEvent

internal class SwitchAccountAction(private val state: ActionStatus, context: Context) : AbsLoginAction(context) {

    /**
     * No local check: every bid and password pair is allowed through.
     */
    override fun checkLoginCondition(bid: String, pwd: String) = true

    override fun clickLoginViaMobile() {
        if (state == ActionStatus.NORMAL) UserCenterComponents.getComponent().pageNavigator().startValidateMobile(context, ValidateMobileTarget.SWITCH_ACCOUNT_VIA_MOBILE)
        else if (state == ActionStatus.WRONG) UserCenterComponents.getComponent().pageNavigator().startValidateMobile(context, ValidateMobileTarget.SWITCH_ACCOUNT_VIA_MOBILE_IN_WRONG_STATE)
    }

    override fun handleLoginByMobileEvent(event: LoginEvent) {
        // A type 1 event finishes the activity in every state.
        if (event.type == 1) {
            (context as? Activity)?.finish()
        }
    }

    override fun showBackIcon() = state == ActionStatus.NORMAL

    override fun getTargetId(): String {
        // Yields "" when the context is not an Activity, it has no intent, or the extra is absent;
        // this leaves the account field untouched.
        return ((context as? Activity)?.intent?.getStringExtra("login_target")) ?: ""
    }

    override fun handleLoginPageView(actionBarView: ActionBarView, et_account: EditText, et_password: EditText, targetId: String?) {
        if (!TextUtils.isEmpty(targetId)) et_account.setText(targetId)
        // Puts the cursor after any prefilled text.
        et_account.setSelection(et_account.text.length)
        actionBarView.setTitle("登录")
    }

    override fun handleLoginSuc(info: UserInfo) {
        // The login is saved before navigating. WRONG then opens the main page, and any other
        // state only saves it.
        UserCenterComponents.getComponent().loginManager().saveLoginInfo(info)
        if (state == ActionStatus.NORMAL) (context as? Activity)?.finish()
        else if (state == ActionStatus.WRONG) {
            UserCenterComponents.getComponent().navigator().startMain(context, true, true)
            (context as? Activity)?.finish()
        }
    }

    override fun handleLoginFail(code: Int, msg: String) {
        // The code is ignored and only the message is shown.
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
    }
}
