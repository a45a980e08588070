// Stand-in for Tencent MTA's StatConfig (Tencent MTA is not served; statistics services are not
// rebuilt): keeps the debug switch the app sets.
package com.tencent.stat;

public class StatConfig {
    private static boolean debugEnable;

    /**
     * Nothing here reads the stored flag, so no debug logging follows, unlike Tencent MTA, where
     * this switch turns its debug logs on.
     */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
