/*
 * Read-only pair of the storage key to read and the callback string.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 get-storage action (16).
 */
public class GetStorageData {
    private String key;
    private String callback;

    public String getKey() {
        return key;
    }

    public String getCallback() {
        return callback;
    }
}
