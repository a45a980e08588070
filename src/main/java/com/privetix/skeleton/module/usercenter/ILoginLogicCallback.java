/*
 * On failure the callback gets the raw server code, message and data string, for the caller to
 * read.
 */
package com.privetix.skeleton.module.usercenter;

import com.privetix.skeleton.module.usercenter.entity.UserInfo;

/**
 * The outcome of a login: the account, or the server's code, message and data.
 */
public interface ILoginLogicCallback {
    void onLoginSuc(UserInfo info);

    void onLoginFail(int code, String msg, String data);
}
