package com.yalantis.ucrop.util;

import android.content.Context;

/**
 * Stand-in for uCrop's DensityUtil (uCrop is not served): dp to px.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
