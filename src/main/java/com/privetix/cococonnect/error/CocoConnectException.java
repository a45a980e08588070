/*
 * Unchecked exception carrying a message, an arbitrary data object and an int code; reset uses it
 * with code -1 to fail a pending login.
 */
package com.privetix.cococonnect.error;

public class CocoConnectException extends RuntimeException {
    Object data;
    int code;

    public CocoConnectException(String msg, Object data, int code) {
        super(msg);
        this.data = data;
        this.code = code;
    }
}
