// Stands in for Xiaomi MiPush's Logger: writes to android.util.Log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "MiPush";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
