/*
 * Inflates layouts without a parent and reports the screen width, which is measured from the
 * default display on the first call and then served from a static cache.
 */
package com.privetix.commonuilibrary.floatwindow;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

class FloatViewUtils {

    private static Point screenSize;

    static View inflateView(Context context, int viewRes) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                viewRes, null);
    }

    static int getScreenWidth(Context context) {
        // Filled once per process; later calls return the stored width without asking the display
        // again.
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }
}
