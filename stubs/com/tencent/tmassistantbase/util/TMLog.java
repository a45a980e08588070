// Stands in for Tencent TMAssistant's TMLog: writes to android.util.Log.
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class TMLog {

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
