/*
 * Receives a loaded UserInfo, or a failure's busid, extra message and toast text.
 */
package com.privetix.skeleton.module.usercenter;

import com.privetix.skeleton.module.usercenter.entity.UserInfo;

public interface UserInfoCallback {
    void onUserLoaded(UserInfo userInfo);
    void onRequestFailed(int busid,String extraMsg,String toastMsg);
}
