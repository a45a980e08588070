/*
 * Gives one version check for callers that must decide whether to query or request the overlay
 * permission at run time, with the same API 23 cutoff that FloatPermissionUtils uses.
 */
package com.privetix.commonuilibrary.floatwindow;

import android.os.Build;

/**
 * Differences between API levels for float windows.
 */
public class FloatWindowCompat {

    /**
     * True where the overlay permission is granted by the user at run time (API 23 and up), so
     * it can be checked and asked for.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
