/*
 * Callbacks for a gender change: success with the new value, failure with a message, loading.
 */
package com.privetix.usercenter.module.userinfo.view;

import com.privetix.base.view.activity.ViewMarker;

public interface ModifyInfoView extends ViewMarker {

    void modifyGenderSuc(int gender);

    void modifyGenderFail(String errorMsg);

    void loading();
}
