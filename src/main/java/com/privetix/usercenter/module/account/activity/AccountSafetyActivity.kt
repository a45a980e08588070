/*
 * Shows the account-security screen: the account bid, the bound mobile masked by formatMobile or
 * an unbound label, and a set-or-change password label, all read from the account manager. Tapping
 * the phone, password or account-system row opens a page chosen from the current binding and
 * password state. The activity listens on the event bus from onCreate to onDestroy. On each
 * AccountStatusEvent it refreshes only the affected row, and after a login it reruns initView.
 */
package com.privetix.usercenter.module.account.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget
import com.privetix.skeleton.module.usercenter.ValidatePasswordTarget
import com.privetix.skeleton.module.usercenter.ValidationTypeTarget
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.util.formatMobile
import com.welretra.tools.bus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSafetyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_account_security)
        // Paired with the guarded unregister in onDestroy; while registered,
        // observeBindedMobileChange receives events on the main thread.
        EventBusUtils.register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusUtils.isRegistered(this)) EventBusUtils.unregister(this)
    }

    /**
     * Also reruns on ACCOUNT_LOGIN, so it rereads the bid, mobile and password state and replaces
     * all three click listeners; the listeners query the account manager when tapped, not when
     * set.
     */
    fun initView() {
        val tvBid = findViewById<TextView>(R.id.tv_account_bid)!!
        tvBid.text = UserCenterComponents.getComponent().getAccountManager().getBid()
        showMobileView()
        showPasswordView()

        findViewById<View>(R.id.rl_bind_phone)!!.setOnClickListener {
            if (UserCenterComponents.getComponent().getAccountManager().isMobileBound())
                UserCenterComponents.getComponent().getPageRouter().startBoundMobilePage(this)
            else UserCenterComponents.getComponent().getPageRouter().startValidateMobile(this,ValidateMobileTarget.BIND_MOBILE_FIRST)
        }

        findViewById<View>(R.id.rl_set_password)!!.setOnClickListener {
            // Three routes: with a password and a bound mobile, pick a validation type for the
            // reset; with a password but no mobile, validate the old password; with no password,
            // open the set-password page.
            if (UserCenterComponents.getComponent().getAccountManager().hasPassword()) {
                if (UserCenterComponents.getComponent().getAccountManager().isMobileBound())
                    UserCenterComponents.getComponent().getPageRouter().startValidationType(this,ValidationTypeTarget.RESET_PASSWORD)
                else UserCenterComponents.getComponent().getPageRouter().startValidatePassword(this,ValidatePasswordTarget.VALIDATE_PWD_FOR_RESET_PASSWORD)
            } else UserCenterComponents.getComponent().getPageRouter().startSetPassword(this)
        }

        findViewById<View>(R.id.rl_account_system)!!.setOnClickListener {
            UserCenterComponents.getComponent().getPageRouter().startAccountSystem(this,false)
        }

    }

    private fun showMobileView() {
        val mobile = UserCenterComponents.getComponent().getAccountManager().getMobile()
        val bindTvBid = findViewById<TextView>(R.id.tv_bind_phone_state)!!
        // A null or empty mobile shows the unbound label; otherwise the masked form is shown, e.g.
        // 13812345678 becomes 138******78.
        bindTvBid.text = if (TextUtils.isEmpty(mobile)) "未绑定" else formatMobile(mobile)
    }

    private fun showPasswordView() {
        val tvPwd = findViewById<TextView>(R.id.tv_account_pwd)!!
        tvPwd.text = if (UserCenterComponents.getComponent().getAccountManager().hasPassword()) "修改密码" else "设置密码"
    }

    override fun getTitleText(): String {
        return "账号安全"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observeBindedMobileChange(event: AccountStatusEvent) {
        when (event) {
            AccountStatusEvent.BIND_MOBILE_FIRST -> showMobileView()
            AccountStatusEvent.BINDED_MOBILE_CHANGE -> showMobileView()
            AccountStatusEvent.PASSWORD_CHANGED -> showPasswordView()
            AccountStatusEvent.ACCOUNT_LOGIN -> initView()
            else -> {
            }
        }
    }


}
