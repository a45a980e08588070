/*
 * Template for login screens: each public method is what the screen calls, and each one forwards
 * to a single protected hook that a concrete action fills in. bindViews produces the prefill id by
 * calling getTargetId before handleLoginPageView. A subclass can therefore change where the
 * prefill comes from by overriding getTargetId alone, as QrLoginAction does.
 */
package com.privetix.usercenter.module.account.activity.action.template;

import android.content.Context;
import android.widget.EditText;

import com.privetix.base.view.widget.actionbar.ActionBarView;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.module.account.activity.event.LoginEvent;

/**
 * What one kind of login screen does; LoginActivity calls the public methods, each action fills
 * the hooks.
 */
public abstract class AbsLoginAction {
    /**
     * The context given at construction; subclasses check whether it is an Activity before they
     * finish it or read its intent.
     */
    protected final Context context;

    public AbsLoginAction(Context context) {
        this.context = context;
    }

    /**
     * NORMAL unless overridden; PasswordLoginAction returns its own state.
     */
    public ActionStatus getActionStatus() {
        return ActionStatus.NORMAL;
    }

    /**
     * The target id is fetched at bind time, not at construction, so it reflects the stored value
     * when the views are bound.
     */
    public void bindViews(ActionBarView actionBarView, EditText account, EditText password, ActionStatus status) {
        handleLoginPageView(actionBarView, account, password, getTargetId());
    }

    /**
     * The screen is cancelable exactly when the back icon shows.
     */
    public boolean isCancelable() {
        return showBackIcon();
    }

    public boolean checkInput(String bid, String pwd) {
        return checkLoginCondition(bid, pwd);
    }

    public void loginViaMobile() {
        clickLoginViaMobile();
    }

    public void onLoginEvent(LoginEvent event) {
        handleLoginByMobileEvent(event);
    }

    public void handleLoginSuccess(UserInfo info) {
        handleLoginSuc(info);
    }

    public void handleLoginError(int code, String msg) {
        handleLoginFail(code, msg);
    }

    protected abstract boolean showBackIcon();

    protected abstract boolean checkLoginCondition(String bid, String pwd);

    protected abstract void handleLoginPageView(ActionBarView actionBarView, EditText account, EditText password, String targetId);

    protected abstract String getTargetId();

    protected abstract void handleLoginSuc(UserInfo info);

    protected abstract void handleLoginFail(int code, String msg);

    protected abstract void handleLoginByMobileEvent(LoginEvent event);

    protected abstract void clickLoginViaMobile();
}
