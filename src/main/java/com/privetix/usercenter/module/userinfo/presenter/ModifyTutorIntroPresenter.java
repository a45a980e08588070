/*
 * Loads the tutor's intro review state, passes it to the view, and submits edits. Both calls
 * observe on the main thread and add their subscription to the presenter's disposables. Only a
 * response with code 0 and data is used, and status then keeps the state for getStatus. Status 1
 * shows the intro as passed, 2 shows the old intro as rejected, and any other value shows the new
 * intro as under review.
 */
package com.privetix.usercenter.module.userinfo.presenter;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.AbsPresenter;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.entity.TutorIntroStatusEntity;
import com.privetix.usercenter.module.userinfo.iview.IModifyTutorIntroView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the tutor's intro with its review state, and sends a change to review.
 */
public class ModifyTutorIntroPresenter extends AbsPresenter<IModifyTutorIntroView> {
    /** The review state last loaded; -1 until one is. */
    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void loadIntro() {
        addDisposable(new DisposableHandle(UserCenterComponents.getComponent().getTutorRepository()
                .requestTutorIntroStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    TutorIntroStatusEntity entity = response.data;
                    // A non-zero code, missing data or a request error leaves status and the view
                    // unchanged.
                    if (response.code != 0 || entity == null) {
                        return;
                    }
                    status = entity.status;
                    String intro = entity.intro == null ? "" : entity.intro;
                    if (status == 1) {
                        view.setIntroPassed(intro);
                    } else if (status == 2) {
                        // Unlike the other two branches, a rejection shows oldIntro, and null
                        // becomes an empty string.
                        view.setIntroReject(entity.oldIntro == null ? "" : entity.oldIntro);
                    } else {
                        view.setIntroVerifying(intro);
                    }
                }, throwable -> {
                })));
    }

    public void modifyIntro(String oldIntro, String intro) {
        addDisposable(new DisposableHandle(UserCenterComponents.getComponent().getTutorRepository()
                .requestMiscTwo(oldIntro, intro)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code == 0) {
                        view.modifyIntroSuccess();
                    } else {
                        // A refusal passes on the server's message, or an empty string when there
                        // is none. A request error shows a fixed retry message instead.
                        view.modifyIntroFailed(response.message == null ? "" : response.message);
                    }
                }, throwable -> view.modifyIntroFailed("修改失败，请稍后重试"))));
    }
}
