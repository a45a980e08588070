/*
 * Provides the regular login page's behaviour through AbsLoginAction's hooks. The ActionStatus
 * given at construction selects the outcome. NORMAL shows a back icon and only finishes the
 * activity after a login. WRONG hides the back icon, starts the main page and then finishes. The
 * account field is prefilled with the locally stored bid, and a successful login is saved through
 * loginManager before any navigation.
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

internal class NormalLoginAction(private val state: ActionStatus, context: Context) : AbsLoginAction(context) {

    override fun showBackIcon() = state == ActionStatus.NORMAL

    /**
     * No local check: every bid and password pair is allowed through.
     */
    override fun checkLoginCondition(bid: String, pwd: String) = true

    override fun handleLoginPageView(actionBarView: ActionBarView,
                                     et_account: EditText,
                                     et_password: EditText,
                                     targetId: String?) {
        if (!TextUtils.isEmpty(targetId)) et_account.setText(targetId)
        // Moves the cursor to the end of any prefilled text, or to 0 when the field is empty.
        et_account.setSelection(et_account.text.length)
        actionBarView.setTitle("登录")
    }

    /**
     * The prefill is the bid of the last account.
     */
    override fun getTargetId() = UserCenterComponents.getComponent().localAccountManager().bid

    override fun handleLoginSuc(info: UserInfo) {
        UserCenterComponents.getComponent().loginManager().saveLoginInfo(info)
        // The safe cast means a context that is not an Activity is never finished. A state other
        // than NORMAL or WRONG only saves the login.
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

    override fun handleLoginByMobileEvent(event: LoginEvent) {
        // Only events of type 1 are handled, and both states react by finishing the activity.
        if (event.type == 1) {
            if (state == ActionStatus.NORMAL) {
                (context as? Activity)?.finish()
            } else if (state == ActionStatus.WRONG) {
                (context as? Activity)?.finish()
            }
        }
    }

    override fun clickLoginViaMobile() {
        // The validate-mobile target depends on the state, and any other state starts nothing.
        if (state == ActionStatus.NORMAL) UserCenterComponents.getComponent().pageNavigator().startValidateMobile(context, ValidateMobileTarget.LOGIN_VIA_MOBILE)
        else if (state == ActionStatus.WRONG) UserCenterComponents.getComponent().pageNavigator().startValidateMobile(context, ValidateMobileTarget.LOGIN_VIA_MOBILE_IN_WRONG_STATE)
    }
}
