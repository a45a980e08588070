/*
 * Callbacks for the sign name edit: success with the new text, or an error.
 */
package com.privetix.usercenter.module.userinfo.view;

import com.privetix.base.view.activity.MvpView;

public interface SignNameView extends MvpView<SignNameView> {

    void onModifySuccess(String signName);

    void showError(String message);
}
