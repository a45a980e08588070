/*
 * Contract for ValidationPresenter; onValidateResult gets 1 after requestCode succeeds and 2 after
 * verifyCode succeeds.
 */
package com.privetix.usercenter.module.account.view;

import com.privetix.base.view.activity.MvpView;

public interface ValidationView extends MvpView<ValidationView> {

    void showValidateError(String message);

    void onValidateResult(int ret);

    void showLoading();

    void hideLoading();
}
