/*
 * Submits the text entered on the SignNameView screen by calling updateSignature for the current
 * user id, with a 10 second timeout. A code of 0 hands the submitted text back through
 * onModifySuccess, and another code shows the server message. Any thrown error, the timeout
 * included, is logged and replaced by a fixed retry message. The Disposable goes to addDisposable
 * so the base presenter can release it.
 */
package com.privetix.usercenter.module.userinfo.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.userinfo.view.SignNameView;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Presenter of the intro (sign name) screen, whose view is SignNameView: it submits the intro of
 * the current account.
 */
public class NicknamePresenter extends BasePresenter<SignNameView> {
    public void updateNickname(final String nickname) {
        String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
        Disposable disposable = UserCenterComponents
                .getComponent()
                .getUserInfoApi()
                .updateSignature(userId, nickname)
                .timeout(10, TimeUnit.SECONDS)
                .subscribe((Consumer<Response<String>>) response -> {
                    if (response.code == 0) {
                        view.onModifySuccess(nickname);
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());

                    // The throwable's own message is only logged; the user sees this fixed text
                    // instead.
                    view.showError("提交失败，请重试");
                });

        addDisposable(new DisposableHandle(disposable));
    }
}
