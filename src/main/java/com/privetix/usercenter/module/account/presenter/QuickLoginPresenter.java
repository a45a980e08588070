/*
 * Quick-login presenter that allows one request at a time. The requesting flag is claimed with
 * compareAndSet before the service is called, and it is released after a success, a server error
 * or a failure. A call made while a request is in flight is ignored without feedback. The response
 * times out after 10 seconds; code 0 parses the data into UserInfo and passes it, with the
 * credentials, to the view.
 */
package com.privetix.usercenter.module.account.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.view.LoginView;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuickLoginPresenter extends BasePresenter<LoginView> {
    /**
     * 是否正在请求中
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    public void quickLogin(String loginValue, String password) {
        // Only the caller that flips false to true proceeds; for example, two quick taps send one
        // request.
        if (requesting.compareAndSet(false, true)) {
            Disposable subscribe = UserCenterComponents
                    .getComponent()
                    .getAccountService()
                    .quickLogin(loginValue, password)
                    .timeout(10, TimeUnit.SECONDS)
                    .doOnSubscribe(response -> requesting.set(true))
                    .doOnError((throwable) -> requesting.set(false))
                    .subscribe((Response<String> response) -> {
                        if (response.code == 0) {
                            Gson gson = new Gson();
                            UserInfo userInfo = gson.fromJson(response.data, UserInfo.class);
                            view.onLoginSuccess(loginValue, password, userInfo);
                        } else {
                            view.showError(response.code, response.message);
                        }
                        // Cleared after the view callback, so a quickLogin call made from inside
                        // onLoginSuccess is still ignored.
                        requesting.set(false);
                    }, (throwable) -> {
                        Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                        view.showError(-1, throwable.getMessage());
                        requesting.set(false);
                    });
            addDisposable(new DisposableHandle(subscribe));
        }
    }

}
