/*
 * Presenter for code validation: requestCode submits a mobile number and verifyCode submits a
 * captcha to the account service. Both show loading while subscribing and hide it before
 * reporting. Success goes through onValidateResult, with 1 for requestCode and 2 for verifyCode. A
 * server error shows the returned message, and a thrown error shows the same fixed retry text.
 */
package com.privetix.usercenter.module.account.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.view.ValidationView;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;

public class ValidationPresenter extends BasePresenter<ValidationView> {


    public void verifyCode(String captcha) {
        Disposable subscribe = UserCenterComponents.getComponent().getAccountService()
                .verifyCode(captcha)
                .doOnSubscribe(response -> view.showLoading())
                .subscribe((Response<String> response) -> {
                    view.hideLoading();
                    if (response.code == 0) {
                        // The value 2 tells the view verification passed; requestCode uses 1 for
                        // the same callback, so the view tells the two flows apart by this value.
                        view.onValidateResult(2);
                    } else {
                        view.showValidateError(response.message);
                    }
                }, (throwable) -> {
                    view.hideLoading();
                    Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                    // The fallback text is the same in both methods.
                    view.showValidateError("验证失败,请重试");
                });
        addDisposable(new DisposableHandle(subscribe));
    }

    public void requestCode(String mobile) {
        Disposable subscribe = UserCenterComponents.getComponent().getAccountService()
                .requestCode(mobile)
                .doOnSubscribe(response -> view.showLoading())
                .subscribe((Response<String> response) -> {
                    view.hideLoading();
                    if (response.code == 0) {
                        view.onValidateResult(1);
                    } else {
                        view.showValidateError(response.message);
                    }
                }, (throwable) -> {
                    view.hideLoading();
                    Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                    view.showValidateError("验证失败,请重试");
                });
        addDisposable(new DisposableHandle(subscribe));
    }
}
