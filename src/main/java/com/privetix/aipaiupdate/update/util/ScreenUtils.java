/*
 * Returns the display width and height in pixels as a Point, with x the width and y the height.
 */
package com.privetix.aipaiupdate.update.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

}
