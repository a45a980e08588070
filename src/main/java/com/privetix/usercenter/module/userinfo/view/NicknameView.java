/*
 * Callbacks the nickname screen receives: a changed name, loading messages, errors, lost network
 * and a successful change.
 */
package com.privetix.usercenter.module.userinfo.view;

import com.privetix.base.view.activity.MvpView;

public interface NicknameView extends MvpView<NicknameView> {

    void onNicknameChanged(String nickname);

    void showError(String message);

    void onModifySuccess(String nickname);

    void showLoadingMessage(String message);

    void showNetworkError();
}
