/*
 * Immutable event with an int type; PasswordLoginAction closes its screen when the type is 1.
 */
package com.privetix.usercenter.module.account.activity.event;

/**
 * Posted on the EventBus when a login by mobile has finished; type 1 is a completed login.
 */
public class LoginEvent {
    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
