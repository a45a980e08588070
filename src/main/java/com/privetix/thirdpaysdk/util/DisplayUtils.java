/*
 * Converts dp to px with the screen density; 3dp at density 1.5 gives 4.5 + 0.5, truncated to 5.
 */
package com.privetix.thirdpaysdk.util;

import android.content.Context;

public class DisplayUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
