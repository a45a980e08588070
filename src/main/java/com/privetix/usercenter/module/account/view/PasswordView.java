/*
 * Contract for PasswordPresenter; onPasswordResult receives type 1 after setting and 2 after
 * changing a password.
 */
package com.privetix.usercenter.module.account.view;

import com.privetix.base.view.activity.MvpView;

public interface PasswordView extends MvpView<PasswordView> {

    void showPasswordError(String message);

    void onPasswordResult(int type, String password);

    void showLoading();

    void hideLoading();
}
