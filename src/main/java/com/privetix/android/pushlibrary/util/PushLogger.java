/*
 * Static helpers that log push messages under one fixed tag.
 */
package com.privetix.android.pushlibrary.util;

import android.text.TextUtils;

import com.welretra.tools.log.Logger2;

/**
 * Push log lines, written through Logger2 (shown in debug mode only).
 */
public class PushLogger {
    private static final String TAG = "xiaomi-push";

    public static boolean isLoggable(String packageName) {
        // True for any non-empty package name; null or empty gives false.
        return !TextUtils.isEmpty(packageName);
    }

    public static void log(String msg) {
        Logger2.log(TAG, msg);
    }
}
