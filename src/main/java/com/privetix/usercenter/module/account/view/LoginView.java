/*
 * View contract for QuickLoginPresenter; showError gets code -1 with the exception message when
 * the request fails.
 */
package com.privetix.usercenter.module.account.view;

import com.privetix.base.view.activity.MvpView;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;

public interface LoginView extends MvpView<LoginView> {

    void showError(int code, String message);

    void onLoginSuccess(String username, String password, UserInfo userInfo);
}
