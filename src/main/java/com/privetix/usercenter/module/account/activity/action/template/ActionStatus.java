/*
 * The two states a login screen can open in; PasswordLoginAction reads the state for the back
 * icon, for what happens after login and for the mobile-login target.
 */
package com.privetix.usercenter.module.account.activity.action.template;

/**
 * The state a login screen was opened in: NORMAL closes it after login, WRONG (the account was
 * lost) opens the main screen first.
 */
public enum ActionStatus {
    NORMAL,
    WRONG
}
