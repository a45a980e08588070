/*
 * Receives a loaded UserInfo through onUserInfoLoaded.
 */
package com.privetix.skeleton.module.tracking;

import com.privetix.skeleton.module.usercenter.entity.UserInfo;

/**
 * 用户信息回调
 */

public interface UserInfoCallback {
    void onUserInfoLoaded(UserInfo userInfo);
}
