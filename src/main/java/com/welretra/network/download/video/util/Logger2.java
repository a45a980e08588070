/*
 * Writes info-level log lines tagged with the caller's simple class name and carrying its method,
 * line number and current time in milliseconds. The static enabled switch turns all output off at
 * once.
 */
package com.welretra.network.download.video.util;

import android.util.Log;

public class Logger2 {
    public static boolean enabled = true;

    public static void logLocation() {
        if (enabled) {
            // Element 0 is this method itself, so element 1 is the code that called it.
            StackTraceElement[] trace = (new Throwable()).fillInStackTrace().getStackTrace();
            String[] className = trace[1].getClassName().split("\\.");
            String info = trace[1].getMethodName() + " : Line" + trace[1].getLineNumber() + " ,"
                    + " Time" + System.currentTimeMillis();
            Log.i(className[className.length - 1], info);
        }
    }

    public static void logMessage(String msg) {
        if (enabled) {
            StackTraceElement[] trace = (new Throwable()).fillInStackTrace().getStackTrace();
            String[] className = trace[1].getClassName().split("\\.");
            String info = trace[1].getMethodName() + " : Line" + trace[1].getLineNumber() + " ,"
                    + " Time" + System.currentTimeMillis();
            Log.i(className[className.length - 1], info + "---------->" + msg);
        }
    }
}
