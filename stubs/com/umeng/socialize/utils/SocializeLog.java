package com.umeng.socialize.utils;

import android.util.Log;

/**
 * Stand-in for the Umeng share SDK's logger (Umeng share is not served): writes to logcat.
 */
public class SocializeLog {

    private static final String TAG = "umengsocial";

    public static void logMessage(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
