/*
 * Mutable pair of an integer code and a message, with public fields and a no-argument constructor.
 */
package com.valnetec.net.codec;

public class CodeMessage {

    public int code;
    public String message;

    public CodeMessage() {
    }

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
