/*
 * Sends a new gender value for the current account's user id through the user info API and reports
 * the outcome to ModifyInfoView. The view's loading state is shown on subscribe. A response code
 * of 0 means success, and any other code passes the server message to modifyGenderFail. A thrown
 * error is logged, and its message is passed to modifyGenderFail the same way. The subscription is
 * handed to the base presenter for disposal.
 */
package com.privetix.usercenter.module.userinfo.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.userinfo.view.ModifyInfoView;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GenderPresenter extends BasePresenter<ModifyInfoView> {
    public void setGender(int gender) {
        String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
        Disposable disposable = UserCenterComponents.getComponent().getUserInfoApi().updateGender(userId, gender)
                .doOnSubscribe(response ->  view.loading())
                .subscribe((Consumer<Response<String>>) response -> {
                    if (response.code == 0) {
                        view.modifyGenderSuc(gender);
                    } else {
                        view.modifyGenderFail(response.message);
                    }
                }, throwable -> {
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                    view.modifyGenderFail(throwable.getMessage());
                });

        addDisposable(new DisposableHandle(disposable));
    }
}
