/*
 * Looks up the platform's status_bar_height dimen by name at run time and converts it to whole
 * pixels; an unknown name gives id 0.
 */
package com.privetix.skeleton.utils;

import android.content.Context;

/**
 * The status bar's height.
 */
public class StatusBarUtils {

    /** In px; 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
