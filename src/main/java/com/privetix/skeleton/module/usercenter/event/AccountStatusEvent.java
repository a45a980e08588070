/*
 * The constants are singletons, so obj sits on the shared constant. Each setObj overwrites it for
 * every holder, and a later post without setObj still carries the earlier value.
 */
package com.privetix.skeleton.module.usercenter.event;

/**
 * Account changes posted on the EventBus; obj carries a detail such as the server's message.
 */
public enum AccountStatusEvent {
    ACCOUNT_LOGIN,
    ACCOUNT_LOGOUT,
    ACCOUNT_RE_LOGIN,
    ACCOUNT_KICK_OUT,
    ACCOUNT_FREEZE,
    BIND_MOBILE_FIRST,
    BINDED_MOBILE_CHANGE,
    PASSWORD_CHANGED,
    USER_INFO_UPDATED,
    TUTOR_AUTH_PASS,
    JOIN_IN_GUILD,
    REMOVE_FROM_GUILD;

    private Object obj;

    /**
     * Returns the same constant, so a value can be set and posted in one expression.
     */
    public AccountStatusEvent setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public Object getObj() {
        return obj;
    }
}
