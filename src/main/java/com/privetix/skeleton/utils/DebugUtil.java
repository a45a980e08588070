/*
 * Holds the flag in one static field; volatile makes a value set on one thread visible to reads on
 * any other.
 */
package com.privetix.skeleton.utils;

/**
 * The app-wide debug flag; App sets it once at start, it is false until then.
 */
public class DebugUtil {
    private static volatile boolean debug;

    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        DebugUtil.debug = debug;
    }
}
