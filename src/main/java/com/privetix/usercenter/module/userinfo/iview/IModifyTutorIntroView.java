/*
 * Driven by ModifyTutorIntroPresenter: one of the three set calls matches the loaded review state,
 * and an edit ends in success or in a failure message.
 */
package com.privetix.usercenter.module.userinfo.iview;

import com.privetix.base.view.activity.ViewMarker;

/**
 * The tutor-intro edit screen.
 */
public interface IModifyTutorIntroView extends ViewMarker {
    void setIntroVerifying(String intro);

    void setIntroPassed(String intro);

    void setIntroReject(String oldIntro);

    void modifyIntroSuccess();

    void modifyIntroFailed(String msg);
}
