/*
 * Handles the choice of an account in AccountSystemActivity and is invoked with the chosen
 * UserInfo. The activity's isDoingSwitch flag lets only one switch run at a time. With no network
 * it shows a dialog whose button goes to DialogOkClickListener. Choosing the bid already stored
 * locally either closes the page when a token exists or opens login. Any other account logs in
 * through the activity's delegates when it has an access token, or opens the login page with its
 * bid when it has none.
 */
package com.privetix.usercenter.module.account.activity

import android.text.TextUtils
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.skeleton.utils.NetworkUtil
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents

/**
 * Implements the function type so it can be passed wherever a (UserInfo?) -> Unit callback is
 * expected.
 */
internal class SwitchAccountHandler(private val accountSystemActivity: AccountSystemActivity)
    : (UserInfo?) -> Unit {

    /**
     * Read-only access to the owning activity for code that holds this handler.
     */
    internal val activity: AccountSystemActivity
        get() = accountSystemActivity

    override fun invoke(userInfo: UserInfo?) {
        // compareAndSet fails while a switch is running, so a second tap is dropped; every path
        // that does not return early must clear the flag at the end.
        if (!accountSystemActivity.isDoingSwitch.compareAndSet(false, true)) return
        accountSystemActivity.loadStatusDialog.showLoadingWithMessage("切换中...")
        // The login calls get "" for a missing bid, while the comparison below keeps null: a null
        // userInfo gives "" here and null on the next line.
        val toChangeBid = userInfo?.user?.bid ?: ""
        val toChangeBidForDialog = userInfo?.user?.bid
        val toChangeToken = userInfo?.accessToken
        if (!NetworkUtil.isNetworkAvailable(UserCenterComponents.getComponent().getContext())) {//网络不可用
            // The loading dialog is closed before the network dialog appears.
            accountSystemActivity.loadStatusDialog.cancel()
            val dialogs = UserCenterComponents.getComponent().toolsModule().getToolsBrowser()
            dialogs.newDialogConfig(accountSystemActivity).setSubTitle("网络不给力，请检查网络设置")
                    .setSingleBtnText("去设置网络")
                    .setSingleBtnTextColor(accountSystemActivity.resources.getColor(R.color.dialog_button_def_text_color))
                    .let { dialogs.createDialog(accountSystemActivity, it) }
                    .setSingleClickListener(DialogOkClickListener(this))
                    .show()
        } else if (toChangeBidForDialog == UserCenterComponents.getComponent().localAccountManager().bid) {//点击当前attentedAccount
            accountSystemActivity.loadStatusDialog.cancel()
            // A non-empty token means the current account is still signed in, so the page just
            // closes; otherwise the bid is stored and login opens.
            if (!TextUtils.isEmpty(UserCenterComponents.getComponent().accountManager().getToken()))
                accountSystemActivity.finish()
            else {
                UserCenterComponents.getComponent().localAccountManager().setBid(toChangeBid)
                UserCenterComponents.getComponent().pageNavigator().startLogin(accountSystemActivity, accountSystemActivity.goToMain, false, true)
            }
        } else {
            if (!TextUtils.isEmpty(toChangeToken)) {
                // the switch lock is released by the callback
                accountSystemActivity.delegates.loginByToken(toChangeBid,
                        toChangeToken,
                        LoginCallback(this, toChangeBid))
                // Returning here skips the flag reset below.
                return
            } else {//token为空
                accountSystemActivity.loadStatusDialog.cancel()
                UserCenterComponents.getComponent().pageNavigator().startLogin(accountSystemActivity, toChangeBid, accountSystemActivity.goToMain, false, true)
            }
        }
        // Clears the flag for every path that finishes inside this call.
        accountSystemActivity.isDoingSwitch.set(false)
    }
}
