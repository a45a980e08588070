/*
 * Writes info-level log lines through android.util.Log, switched on and off by the global enabled
 * flag.
 */
package com.privetix.basiclibrary.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    public static boolean enabled = true;

    public static void logInfo(String name, String value) {
        // Skips the call when either name or value is null or empty; the single & evaluates both
        // checks but gives the same result as &&.
        if (enabled && (!TextUtils.isEmpty(name) & !TextUtils.isEmpty(value)))
            Log.i(name, value);
    }
}
