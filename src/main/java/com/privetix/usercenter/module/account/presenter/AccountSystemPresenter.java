/*
 * Logs a stored account in again from its bid and token and reports the outcome to the given
 * callback on the main thread.
 */
package com.privetix.usercenter.module.account.presenter;

import com.google.gson.Gson;
import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.module.usercenter.ILoginLogicCallback;
import com.privetix.skeleton.module.usercenter.LoginCallbackDelegate;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.iview.IAccountSystemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Switches to a stored account by logging it in again with its token (login_by_device).
 */
public class AccountSystemPresenter extends BasePresenter<IAccountSystemView> implements LoginCallbackDelegate {

    @Override
    public void loginByToken(String bid, String token, ILoginLogicCallback callback) {
        // The request is made with the flag set to true, and the subscription is handed to
        // addDisposable so that it can be cleared along with the presenter.
        Disposable disposable = UserCenterComponents.getComponent().getTutorRepository()
                .requestWithFlag(bid, token, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only code 0 is success; the data is then a JSON string that a new Gson
                    // parses into UserInfo.
                    if (response.code == 0) {
                        callback.onLoginSuc(new Gson().fromJson(response.data, UserInfo.class));
                    } else {
                        // Any other code passes through, with a null message or null data turned
                        // into "".
                        callback.onLoginFail(response.code, response.message == null ? "" : response.message, response.data == null ? "" : response.data);
                    }
                }, throwable -> callback.onLoginFail(-1, "网络错误，请重试", ""));
        addDisposable(new DisposableHandle(disposable));
    }
}
