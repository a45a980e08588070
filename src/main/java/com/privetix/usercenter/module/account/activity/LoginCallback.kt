package com.privetix.usercenter.module.account.activity

import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.usercenter.ILoginLogicCallback
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents

/**
 * Handles the result of switching to account bid. Both outcomes dismiss the loading dialog and
 * clear isDoingSwitch, so another switch can start.
 */
class LoginCallback internal constructor(private val handler: SwitchAccountHandler, private val bid: String) : ILoginLogicCallback {

    override fun onLoginSuc(info: UserInfo) {
        handler.activity.loadStatusDialog.cancel()
        UserCenterComponents.getComponent().loginHelper().updateLoginUser(info)

        if (handler.activity.goToMain) {
            SkeletonLocator.getSearchModule().pageRouter().openMainPage(handler.activity, true, true)
            // In goToMain mode this screen is not kept once the main page is open.
            handler.activity.finish()
        } else {
            SkeletonLocator.getLiveModule().toastManager().showToast("切换成功")
            handler.activity.refreshItemByBid(bid)
            handler.activity.adapter?.notifyDataSetChanged()
        }
        handler.activity.isDoingSwitch.set(false)
    }

    override fun onLoginFail(code: Int, msg: String, data: String) {
        handler.activity.loadStatusDialog.cancel()
        // The failed account is removed from the local list before its row is refreshed.
        UserCenterComponents.getComponent().localAccountManager().removeUser(bid)
        handler.activity.refreshItemByBid(bid)
        handler.activity.adapter?.notifyDataSetChanged()

        when (code) {
            // A null result from the error dialog is passed on as an empty string.
            40001 -> UserCenterComponents.getComponent().loginHelper()
                    .showAccountErrorDialog(handler.activity, bid, msg, true) { repass ->
                        UserCenterComponents.getComponent().loginNavigator()
                                .openLoginForAccount(handler.activity, repass ?: "", handler.activity.goToMain, false, true)
                    }
            40004 -> UserCenterComponents.getComponent().loginHelper().showMessageDialog(handler.activity, msg) { }
            else ->
                SkeletonLocator.getLiveModule().dialogManager().showDialog(handler.activity,
                        DialogBuilder().setConfirmText("重新登录")
                                .setConfirmTextColor(handler.activity.resources.getColor(R.color.dialog_button_def_text_color))
                                .setMessage(msg)).setOnConfirmClickListener {
                    // Re-login is opened for this bid, keeping the activity's goToMain mode.
                    UserCenterComponents.getComponent().loginNavigator()
                            .openLoginForAccount(handler.activity, bid, handler.activity.goToMain, false, true)
                }
        }
        handler.activity.isDoingSwitch.set(false)
    }
}
