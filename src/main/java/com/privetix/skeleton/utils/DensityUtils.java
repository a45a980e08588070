/*
 * Every dp converter is an alias that delegates to dip2px, so they all round the same way. The
 * screen size getters read the same display metrics. Sizes follow the current resources, so width
 * and height swap when the device rotates.
 */
package com.privetix.skeleton.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen size, from the context's display metrics.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 6dp at density 2.75 gives 17.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 1dp at
        // density 1.5 gives 1.5 + 0.5 = 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // The pixel width the resources report now, read fresh on each call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
