/*
 * Contract for reading and keeping the logged-in account. Flags, bid, profile fields and avatar
 * come back synchronously. The IM token comes as a Flowable, which the caller must subscribe to.
 * saveLoginInfo is the call that makes an account the current one.
 */
package com.privetix.skeleton.module.usercenter;

import com.privetix.skeleton.module.usercenter.entity.UserInfo;

import io.reactivex.Flowable;

/**
 * 当前登录用户
 */
public interface UserCenterController {
    boolean isLogin();

    String getBid();

    void setBid(String bid);

    boolean hasPassword();

    /** Keeps a logged-in account as the current one, with its token. */
    void saveLoginInfo(UserInfo info);

    UserInfo getUserInfo();

    String getNickname();

    int getGender();

    /**
     * @param level 头像尺寸等级
     */
    String getAvatar(int level);

    boolean isTutor();

    boolean isBindMobile();

    /**
     * The current user's IM token (openId) for the IM login.
     */
    Flowable<String> requestOpenId();
}
