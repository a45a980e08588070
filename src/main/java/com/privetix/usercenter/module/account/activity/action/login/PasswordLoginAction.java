/*
 * Runs the password login screen in a given ActionStatus. It fills the account field from the
 * account manager's bid, accepts any input, saves a successful login through the login manager and
 * closes the screen, and sends the mobile-login button to the validate-mobile screen. The state
 * decides three things: whether the back icon shows, whether the main screen opens after login,
 * and which ValidateMobileTarget mobile login uses.
 */
package com.privetix.usercenter.module.account.activity.action.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.privetix.base.view.widget.actionbar.ActionBarView;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.activity.action.template.AbsLoginAction;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;
import com.privetix.usercenter.module.account.activity.event.LoginEvent;

/**
 * Login with ID and password (login types 1 and 2): NORMAL closes the screen after login, WRONG
 * opens the main screen first.
 */
public class PasswordLoginAction extends AbsLoginAction {
    /**
     * Fixed at construction to NORMAL or WRONG.
     */
    private final ActionStatus state;

    public PasswordLoginAction(ActionStatus state, Context context) {
        super(context);
        this.state = state;
    }

    @Override
    public ActionStatus getActionStatus() {
        return state;
    }

    @Override
    protected boolean showBackIcon() {
        // Back is offered only in NORMAL, and isCancelable returns this same value.
        return state == ActionStatus.NORMAL;
    }

    @Override
    protected boolean checkLoginCondition(String bid, String pwd) {
        // Every bid and password pair passes, empty ones included, so nothing is rejected before
        // the request.
        return true;
    }

    @Override
    protected void handleLoginPageView(ActionBarView actionBarView, EditText account, EditText password, String targetId) {
        // An empty target leaves the field's text as it is; otherwise the id replaces it.
        if (!TextUtils.isEmpty(targetId)) {
            account.setText(targetId);
        }
        // The cursor goes to the end of whatever text is now there; for example, after the id
        // "10086" it sits at position 5.
        account.setSelection(account.getText().length());
        actionBarView.setTitle("密码登录");
    }

    @Override
    protected String getTargetId() {
        return UserCenterComponents.getComponent().getAccountManager().getBid();
    }

    @Override
    protected void handleLoginSuc(UserInfo info) {
        // The login is saved first, so the bid and token are current before the main screen opens
        // or this screen closes.
        UserCenterComponents.getComponent().loginManager().saveLoginInfo(info);
        // Only WRONG opens the main screen; NORMAL just closes this screen.
        if (state == ActionStatus.WRONG) {
            UserCenterComponents.getComponent().navigator().startMain(context, true, true);
        }
        // The screen closes only when the action was built with an Activity context.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void handleLoginFail(int code, String msg) {
        // The code is not used, and msg is shown as it is.
        SkeletonLocator.getLiveModule().getToaster().showToast(msg);
    }

    @Override
    protected void handleLoginByMobileEvent(LoginEvent event) {
        // Only type 1, a completed login, closes this screen; other types leave it open.
        if (event.type == 1 && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void clickLoginViaMobile() {
        // The target tells the validate-mobile screen which state this login screen was opened in.
        UserCenterComponents.getComponent().pageNavigator().startValidateMobile(context,
                state == ActionStatus.WRONG ? ValidateMobileTarget.LOGIN_VIA_MOBILE_IN_WRONG_STATE : ValidateMobileTarget.LOGIN_VIA_MOBILE);
    }
}
