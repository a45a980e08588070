/*
 * Submits the text from the NicknameView screen by calling updateNickname for the current user id,
 * limited to 10 seconds, with a loading message shown on subscribe. Server code 0 returns the text
 * through onModifySuccess, and other codes show the server message. Every failure is logged, and
 * network-type failures also trigger showNetworkError before the common retry message.
 */
package com.privetix.usercenter.module.userinfo.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.userinfo.view.NicknameView;
import com.welretra.suit.designpattern.exception.ApiException;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Presenter of the nickname screen (its view is NicknameView). It submits the nickname under the
 * current account's user id.
 */
public class SignaturePresenter extends BasePresenter<NicknameView> {
  public void submitSignature(final String signat) {
    String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
    Disposable disposable = UserCenterComponents.getComponent().getUserInfoApi().updateNickname(userId, signat)
            .timeout(10, TimeUnit.SECONDS)
            .doOnSubscribe(response -> view.showLoadingMessage("提交中..."))
            .subscribe((Consumer<Response<String>>) response -> {
              if (response.code == 0) {
                view.onModifySuccess(signat);
              } else {
                view.showError(response.message);
              }
            }, throwable -> {
              // TimeoutException is what the 10 second timeout above emits. SocketTimeoutException
              // and ApiException are grouped with it, so all three show the network error view.
              if (throwable instanceof TimeoutException || throwable instanceof ApiException ||
                      throwable instanceof SocketTimeoutException) {
                Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                view.showNetworkError();
              } else {
                Logger2.error(getClass().getSimpleName(), throwable.getMessage());
              }
              // Runs for every failure, so a network-type failure shows both showNetworkError and
              // this message.
              view.showError("提交失败，请重试");
            });

    addDisposable(new DisposableHandle(disposable));
  }
}
