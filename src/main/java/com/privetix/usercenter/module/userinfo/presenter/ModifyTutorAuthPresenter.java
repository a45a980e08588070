/*
 * Loads the tutor's authentication review state, passes it to the view, and submits edits.
 * loadAuth and modifyAuth each observe on the main thread and add their subscription to the
 * presenter's disposables. Only a response with code 0 and data is used, and status then holds the
 * state that getStatus reports. Status 1 shows the current text as passed, 2 shows it as rejected,
 * and any other value shows the previous text as under review.
 */
package com.privetix.usercenter.module.userinfo.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.AbsPresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.entity.TutorAuthStatusEntity;
import com.privetix.usercenter.module.userinfo.view.IModifyTutorAuthView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the tutor's authentication line with its review state, and sends a change to review.
 */
public class ModifyTutorAuthPresenter extends AbsPresenter<IModifyTutorAuthView> {
    /** The review state last loaded; -1 until one is. */
    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void loadAuth() {
        addDisposable(new DisposableHandle(UserCenterComponents.getComponent().getTutorRepository()
                .requestTutorAuthStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    TutorAuthStatusEntity entity = response.data;
                    // A non-zero code, missing data or a request error leaves status and the view
                    // unchanged.
                    if (response.code != 0 || entity == null) {
                        return;
                    }
                    status = entity.status;
                    // Null text becomes an empty string, so the view never receives null from this
                    // method.
                    String auth = entity.authentication == null ? "" : entity.authentication;
                    if (status == 1) {
                        view.setAuthPassed(auth);
                    } else if (status == 2) {
                        view.setAuthReject(auth);
                    } else {
                        // Any value other than 1 and 2, for example 0, lands here and shows
                        // oldAuthentication instead of authentication.
                        view.setAuthVerifying(entity.oldAuthentication == null ? "" : entity.oldAuthentication);
                    }
                }, throwable -> {
                })));
    }

    public void modifyAuth(String oldAuth, String auth) {
        addDisposable(new DisposableHandle(UserCenterComponents.getComponent().getTutorRepository()
                .requestMisc(oldAuth, auth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code == 0) {
                        view.modifyAuthSuccess();
                    } else {
                        // A refusal passes on the server's message, or an empty string when there
                        // is none. A request error shows a fixed retry message instead.
                        view.modifyAuthFailed(response.message == null ? "" : response.message);
                    }
                }, throwable -> view.modifyAuthFailed("修改失败，请稍后重试"))));
    }
}
