/*
 * Read-only refresh status, 0 when unset, and the callback string.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 refresh action (37).
 */
public class WebReFreshEntity {
    private int status;
    private String callback;

    public int getStatus() {
        return status;
    }

    public String getCallback() {
        return callback;
    }
}
