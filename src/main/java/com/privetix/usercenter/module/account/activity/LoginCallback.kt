/*
 * Handles the result of a login attempt for the account identified by bid and updates the account
 * screen that the handler points to. Both outcomes cancel the progress dialog first and clear
 * isDoingSwitch last. Success records the user as the logged-in one, then either opens the main
 * screen or refreshes that row. Failure drops the stored account, refreshes the row and shows a
 * dialog chosen by the error code.
 */
package com.privetix.usercenter.module.account.activity

import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.usercenter.ILoginLogicCallback
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents

class LoginCallback internal constructor(private val handler: SwitchAccountHandler, private val bid: String) : ILoginLogicCallback {

    override fun onLoginSuc(info: UserInfo) {
        handler.activity.loadStatusDialog.cancel()
        UserCenterComponents.getComponent().loginHelper().updateLoginUser(info)

        // When the screen was opened with goToMain, success leaves it for the main screen.
        // Otherwise the row for bid is reloaded and the list is redrawn.
        if (handler.activity.goToMain) {
            UserCenterComponents.getComponent().navigator().startMain(handler.activity, true, true)
            handler.activity.finish()
        } else {
            SkeletonLocator.getLiveModule().toaster.showToast("切换成功")
            handler.activity.refreshItemByBid(bid)
            handler.activity.adapter?.notifyDataSetChanged()
        }
        handler.activity.isDoingSwitch.set(false)
    }

    override fun onLoginFail(code: Int, msg: String, data: String) {
        handler.activity.loadStatusDialog.cancel()
        // The account is removed from the local store before its row is refreshed, so the row
        // shows the store's state after the removal.
        UserCenterComponents.getComponent().localAccountManager().removeUser(bid)
        handler.activity.refreshItemByBid(bid)
        handler.activity.adapter?.notifyDataSetChanged()

        val dialogs = SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
        when (code) {
            // The account's login was lost: log it in again from the login page.
            40001 -> dialogs.createDialog(handler.activity, dialogs.newDialogConfig(handler.activity)
                    .setSubTitle(msg).setSingleBtnText("重新登录"))
                    .setSingleClickListener {
                        // Opens the login page for this same bid and passes goToMain on.
                        UserCenterComponents.getComponent().loginNavigator()
                                .openLoginForAccount(handler.activity, bid, handler.activity.goToMain, false, true)
                    }.show()
            // Shows the message with a single confirm button and no re-login action.
            40004 -> dialogs.createMessageDialog(handler.activity, msg, "确定").show()
            else ->
                dialogs.createDialog(handler.activity, dialogs.newDialogConfig(handler.activity).setSingleBtnText("重新登录")
                        .setSingleBtnTextColor(handler.activity.resources.getColor(R.color.dialog_button_def_text_color))
                        .setSubTitle(msg)).setSingleClickListener {
                    // Same re-login action as for code 40001, but this dialog uses the default
                    // button text colour.
                    UserCenterComponents.getComponent().loginNavigator()
                            .openLoginForAccount(handler.activity, bid, handler.activity.goToMain, false, true)
                }.show()
        }
        handler.activity.isDoingSwitch.set(false)
    }
}
