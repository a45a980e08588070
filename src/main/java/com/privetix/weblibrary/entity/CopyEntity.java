/*
 * Read-only holder of the text to copy and its callback string.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 copy action (35).
 */
public class CopyEntity {
    private String text;
    private String callback;

    public String getText() {
        return text;
    }

    public String getCallback() {
        return callback;
    }
}
