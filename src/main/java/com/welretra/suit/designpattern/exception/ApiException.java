/*
 * Checked exception that pairs a numeric status code with a message; the no-argument constructor
 * leaves the code at 0 and the message null.
 */
package com.welretra.suit.designpattern.exception;

public class ApiException extends Exception {
    private int code;

    public ApiException() {

    }

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
