/*
 * Callbacks BindMobilePresenter uses to report code sending, binding and errors. getAction
 * supplies the MobileValidationAction whose requestVerifyCode performs the bind verification.
 */
package com.privetix.usercenter.module.account.view;

import com.privetix.base.view.activity.MvpView;
import com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction;

public interface BindMobileView extends MvpView<BindMobileView> {

    void onCodeSent(String code, String msg);

    /**
     * The presenter passes the mobile as the first argument.
     */
    void onBindSuccess(String code, String msg, String data, String toast);

    void onCodeError(String code, String msg);

    void onBindError(String code, String msg);

    void showLoading();

    void hideLoading();

    void showCodeLoading();

    void onNetworkError();

    MobileValidationAction getAction();
}
