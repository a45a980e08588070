/*
 * Thin wrappers over Android's Log that print debug and info messages only when both
 * NetMonitorSdk.debug and NetMonitorSdk.showDebug are true; otherwise each call does nothing.
 */
package com.privetix.netmonitorsdk.util;

import android.util.Log;

import com.privetix.netmonitorsdk.NetMonitorSdk;

public class DebugLog {

    /**
     * 打印Debug log
     *
     * @param text
     */
    public static void logDebug(String tag, String text) {
        if (NetMonitorSdk.debug && NetMonitorSdk.showDebug)
            Log.d(tag, text);
    }

    /**
     * 打印info log
     *
     * @param text
     */
    public static void logInfo(String tag, String text) {
        if (NetMonitorSdk.debug && NetMonitorSdk.showDebug)
            Log.i(tag, text);
    }

}
