/*
 * A single method that takes a stored bid and token and reports the outcome through
 * ILoginLogicCallback.
 */
package com.privetix.skeleton.module.usercenter;

/**
 * Logs a stored account in again with its access token.
 */
public interface LoginCallbackDelegate {
    void loginByToken(String bid, String token, ILoginLogicCallback callback);
}
