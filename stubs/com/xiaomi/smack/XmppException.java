// Stands in for Xiaomi MiPush's XmppException: an XMPP error that may wrap the throwable behind it.
package com.xiaomi.smack;

public class XmppException extends Exception {

    private final Throwable wrappedThrowable;

    public XmppException(String message, Throwable wrappedThrowable) {
        super(message);
        this.wrappedThrowable = wrappedThrowable;
    }

    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }
}
