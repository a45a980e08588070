/*
 * Computes a usable area in pixels from the app context's display metrics, minus fixed margins.
 */
package com.privetix.im.manager;

import android.util.DisplayMetrics;

import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.skeleton.utils.StatusBarUtils;

public class ScreenSize {
    public int width;
    public int height;

    public ScreenSize() {
        calculateSize();
    }

    /**
     * Width loses 84dp, and height loses 146dp plus the status bar. For example, a 1080 by 1920
     * screen with a 60 pixel status bar, where dp2px returns 168 and 292, gives 912 by 1568.
     */
    public void calculateSize() {
        DisplayMetrics dm = ImComponentHolder.getComponent().getContext().getResources().getDisplayMetrics();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(ImComponentHolder.getComponent().getContext());
        width = dm.widthPixels;
        width = width - DensityUtils.dp2px(ImComponentHolder.getComponent().getContext(), 84.0F);
        height = dm.heightPixels;
        height = height - DensityUtils.dp2px(ImComponentHolder.getComponent().getContext(), 146.0F) - statusBarHeight;
    }
}
