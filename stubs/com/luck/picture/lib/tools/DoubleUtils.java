// Stand-in for PictureSelector's com.luck.picture.lib.tools.DoubleUtils (not served): true for a
// second click within 800 ms of the last one.
package com.luck.picture.lib.tools;

public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
