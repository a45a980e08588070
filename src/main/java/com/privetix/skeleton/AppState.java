/*
 * Holds process-wide state as volatile statics, an initialized flag and a channel string, so a
 * write on one thread is seen by readers on other threads. This class only reads them.
 */
package com.privetix.skeleton;

public class AppState {

    public static volatile boolean initialized;
    public static volatile String channel;

    /**
     * 是否初始化。
     * */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 渠道号
     * */
    public static String getChannel() {
        return channel;
    }

}
