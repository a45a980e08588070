/*
 * Implemented by the contact-QQ screen to learn whether a change succeeded, or failed with a
 * message.
 */
package com.privetix.usercenter.module.userinfo.iview;

import com.privetix.base.view.activity.ViewMarker;

/**
 * The tutor's contact-QQ screen.
 */
public interface IModifyTutorQQView extends ViewMarker {
    void modifyQQSuccess();

    void modifyQQFailed(String msg);
}
