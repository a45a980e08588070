/*
 * Logs in by device. It reads the stored app key and that account's access token, calls
 * loginByDevice, and reports through UserInfoCallback. With code 0, the response data is parsed
 * into UserInfo, saved, and its isNewUser flag stored as a preference. A non-zero code removes the
 * stored user for that key. The subscription is handed to the presenter through addDisposable.
 */
package com.privetix.newaipai.view.login;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.activity.ViewMarker;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.UserInfoCallback;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenter<ViewMarker> {
    public void login(UserInfoCallback callback) {
        String appKey = SkeletonLocator.getUserCenter().getBid();

        // The sign key is the stored token of that account, so the app key must be read first.
        UserInfo account = SkeletonLocator.getComponent().userCenterModule().getUserCenterView().getUserInfo(appKey);
        // With no stored account, the sign key is empty.
        String signKey = account == null ? "" : account.accessToken;
        Disposable d = SkeletonLocator.getComponent().userCenterModule()
                .loginByDevice(appKey, signKey)
                .doOnError(throwable -> {
                    // doOnError sits before observeOn, so this report runs on the thread that
                    // emitted the error, and the subscribe error handler below then reports the
                    // same error a second time on the main thread.
                    callback.onRequestFailed(-1, "网络错误", null);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code == 0) {
                        // response.data is cast to String, so the payload must arrive as JSON
                        // text.
                        UserInfo source = new Gson().fromJson((String) response.data, UserInfo.class);
                        SkeletonLocator.getUserCenter().saveLoginInfo(source);
                        // MainActivity greets an account the login made new (isNewUser 1)
                        SkeletonLocator.getSearchModule().getPreferences().putBoolean("isNewUser", source.isNewUser == 1);
                        if (callback != null) {
                            callback.onUserLoaded(source);
                        }
                    } else {
                        // A rejected login drops the stored account for this app key, so the next
                        // attempt sends an empty sign key.
                        SkeletonLocator.getComponent().userCenterModule().getUserCenterView().removeUser(appKey);
                        if (callback != null) {
                            callback.onRequestFailed(response.code, response.message, response.data);
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onRequestFailed(-1, "登录失败", null);
                    }

                    throwable.printStackTrace();
                });
        addDisposable(new DisposableHandle(d));
    }
}
