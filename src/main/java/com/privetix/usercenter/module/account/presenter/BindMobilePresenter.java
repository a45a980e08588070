/*
 * Presenter for binding a mobile number: requestBindCode asks the mobile service for a code, and
 * verifyAndBind submits it through the view's current MobileValidationAction. Each call subscribes
 * once and reports to BindMobileView by response code, where 0 means success. The subscription is
 * then registered with the base presenter. TimeoutException, SocketTimeoutException and
 * ApiException failures go to onNetworkError; any other failure gets a generic retry message
 * through onCodeError.
 */
package com.privetix.usercenter.module.account.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.view.BindMobileView;
import com.welretra.suit.designpattern.exception.ApiException;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class BindMobilePresenter extends BasePresenter<BindMobileView> {


    public void requestBindCode(String mobile, int action) {
        Disposable subscribe = UserCenterComponents.getComponent().getMobileService()
                .requestBindCode(mobile, action)
                .doOnSubscribe(response -> view.showCodeLoading())
                .doOnError(throwable -> {
                    view.onCodeError("-1", "网络异常!");
                })
                .subscribe((Response<String> response) -> {
                    // Response codes are turned into strings for the view; for example, code 0
                    // becomes "0" and is reported as sent.
                    if (response.code == 0) {
                        view.onCodeSent(String.valueOf(response.code), response.message);
                    } else {
                        view.onCodeError(String.valueOf(response.code), response.message);
                    }
                }, throwable -> {
                    Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                    if (throwable instanceof TimeoutException ||
                            throwable instanceof ApiException ||
                            throwable instanceof SocketTimeoutException) {

                        view.onNetworkError();
                    } else {
                        view.onCodeError("-1", "请求失败，请重试");
                    }
                });
        addDisposable(new DisposableHandle(subscribe));
    }

    public void verifyAndBind(String mobile, String ticket) {
        // The ticket is passed as the captcha argument of the action's requestVerifyCode, so the
        // concrete action decides what request is made.
        Disposable subscribe = view.getAction().requestVerifyCode(mobile, ticket)
                .doOnSubscribe(response -> view.showLoading())
                .subscribe((Response<String> response) -> {
                    view.hideLoading();
                    if (response.code == 0) {
                        // The mobile from this call goes first, followed by the code string, the
                        // message and the response data.
                        view.onBindSuccess(mobile, String.valueOf(response.code), response.message, response.data);
                    } else {
                        view.onBindError(String.valueOf(response.code), response.message);
                    }
                }, throwable -> {
                    view.hideLoading();
                    Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                    if (throwable instanceof TimeoutException ||
                            throwable instanceof ApiException ||
                            throwable instanceof SocketTimeoutException) {
                        view.onNetworkError();
                    } else {
                        view.onCodeError("-1", "验证失败，请重试");
                    }
                });
        addDisposable(new DisposableHandle(subscribe));
    }

}
