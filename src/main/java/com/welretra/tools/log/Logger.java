/*
 * Forwards every call unchanged to Logger2's static methods, so its debug-mode filtering and file
 * buffering apply here too.
 */
package com.welretra.tools.log;

/**
 * Short form of Logger2.
 */
public class Logger {
    public static void log(String msg) {
        Logger2.log(msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
