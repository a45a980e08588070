/*
 * Presenter for setting or changing the account password. Both methods call the account service,
 * show loading on subscribe and hide it before reporting. Success goes to
 * PasswordView.onPasswordResult with type 1 for set and 2 for change, echoing the new password. A
 * non-zero code shows the server message, and a thrown error shows a fixed retry text.
 */
package com.privetix.usercenter.module.account.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.view.PasswordView;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;

public class PasswordPresenter extends BasePresenter<PasswordView> {

    public void setPassword(String newPassword) {
        Disposable subscribe = UserCenterComponents.getComponent()
                .getAccountService()
                .setPassword(newPassword)
                .doOnSubscribe(response -> view.showLoading())
                .subscribe((Response<String> response) -> {
                    // Loading is hidden first on both the success and the error path, so the
                    // spinner ends before any result or error is shown.
                    view.hideLoading();
                    if (response.code == 0) {
                        view.onPasswordResult(1, newPassword);
                    } else {
                        view.showPasswordError(response.message);
                    }
                }, throwable -> {
                    view.hideLoading();
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                    view.showPasswordError("设置密码失败，请重试");
                });
        addDisposable(new DisposableHandle(subscribe));
    }

    /**
     * The type argument goes straight to the service; the view always receives 2 here, whatever
     * type was passed.
     */
    public void changePassword(int type, String newPassword) {
        Disposable subscribe = UserCenterComponents.getComponent()
                .getAccountService()
                .changePassword(type, newPassword)
                .doOnSubscribe(response -> view.showLoading())
                .subscribe((Response<String> response) -> {
                    view.hideLoading();
                    if (response.code == 0) {
                        view.onPasswordResult(2, newPassword);
                    } else {
                        view.showPasswordError(response.message);
                    }
                }, throwable -> {
                    view.hideLoading();
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                    view.showPasswordError("修改密码失败，请重试");
                });
        addDisposable(new DisposableHandle(subscribe));
    }

}
