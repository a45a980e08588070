/*
 * Driven by ModifyTutorAuthPresenter: one set call for the loaded review state (passed, rejected
 * or any other), and an edit ends in success or in a failure message.
 */
package com.privetix.usercenter.module.userinfo.view;

import com.privetix.base.view.activity.ViewMarker;

/**
 * The tutor-authentication edit screen.
 */
public interface IModifyTutorAuthView extends ViewMarker {
    void setAuthPassed(String auth);

    void setAuthReject(String auth);

    void setAuthVerifying(String oldAuth);

    void modifyAuthSuccess();

    void modifyAuthFailed(String msg);
}
