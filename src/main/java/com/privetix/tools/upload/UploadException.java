/*
 * Unchecked upload failure that carries a message, a data payload and an int code; handleError
 * reads the code to decide how the task ends.
 */
package com.privetix.tools.upload;

public class UploadException extends RuntimeException {

    Object data;
    int code;

    public UploadException(String message, Object data, int code) {
        super(message);
        this.data = data;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
