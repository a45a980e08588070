/*
 * Password login whose account comes from a scanned code instead of the stored bid. getTargetId
 * reads the "login_target" extra of the hosting activity, and the title is replaced after the
 * parent has set its own. Everything else, including closing in NORMAL after login, comes from
 * PasswordLoginAction.
 */
package com.privetix.usercenter.module.account.activity.action.login;

import android.content.Context;
import android.widget.EditText;

import com.privetix.base.view.widget.actionbar.ActionBarView;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;

/**
 * Login type 7, opened after scanning a login QR code: the account comes from the code
 * ("login_target" extra) and is logged in with its password like type 1.
 */
public class QrLoginAction extends PasswordLoginAction {

    public QrLoginAction(Context context) {
        // Always NORMAL, so the back icon shows and no main screen opens after login.
        super(ActionStatus.NORMAL, context);
    }

    @Override
    protected String getTargetId() {
        String target = context instanceof android.app.Activity
                ? ((android.app.Activity) context).getIntent().getStringExtra("login_target") : null;
        // With no activity or no extra this gives "", which the parent treats as nothing to fill
        // in.
        return target == null ? "" : target;
    }

    @Override
    protected void handleLoginPageView(ActionBarView actionBarView, EditText account, EditText password, String targetId) {
        // The parent runs first, so the title it sets is overwritten on the next line.
        super.handleLoginPageView(actionBarView, account, password, targetId);
        actionBarView.setTitle("扫码登录");
    }
}
