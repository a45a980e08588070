/*
 * Password login presenter. It calls the account service's login with the third argument true,
 * caps the wait at 20 seconds, and hands the result to a caller-supplied UserInfoCallback rather
 * than to the view. Code 0 parses the response data into a UserInfo with Gson. Other codes pass
 * the code, message and data through, and thrown errors report code -1.
 */
package com.privetix.usercenter.module.account.presenter;

import android.text.TextUtils;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.module.usercenter.UserInfoCallback;
import com.privetix.skeleton.module.usercenter.UserStateMarker;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.view.AccountView;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginPresenter extends BasePresenter<AccountView> implements UserStateMarker {

    public void login(String loginValue, String password, UserInfoCallback callback) {
        Disposable subscribe = UserCenterComponents
                .getComponent()
                .getAccountService()
                .login(TextUtils.isEmpty(loginValue) ? "" : loginValue, TextUtils.isEmpty(password) ? "" : password, true)
                .timeout(20, TimeUnit.SECONDS)
                .doOnError((throwable) -> {
                                      Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                                  }
                )
                .subscribe((Response<String> response) -> {
                    if (response.code == 0) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(response.data, UserInfo.class);
                        // The callback is optional; with null, the outcome is simply not reported.
                        if (callback != null) {
                            callback.onUserLoaded(userInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed(response.code, response.message, response.data);
                        }
                    }
                }, (throwable) -> {
                    // Errors are logged twice: once by doOnError above and again here.
                    Logger2.error(this.getClass().getSimpleName(), throwable.getMessage());
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onRequestFailed(-1, "登录失败", null);
                    }
                });
        addDisposable(new DisposableHandle(subscribe));
    }


}
