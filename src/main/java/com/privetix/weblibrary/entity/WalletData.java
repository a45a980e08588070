/*
 * Holds only the callback string, null when unset.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 withdraw action (5): the JS callback.
 */
public class WalletData {
    private String callback;

    public String getCallback() {
        return callback;
    }
}
