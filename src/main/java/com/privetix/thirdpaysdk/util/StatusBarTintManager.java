/*
 * Tints the status bar area with a plain View added to the activity's DecorView: the constructor
 * sizes it to the status bar height and hides it, setStatusBarTintEnabled shows or hides it, and
 * setStatusBarTintColor sets its background.
 */
package com.privetix.thirdpaysdk.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在DecorView顶部放一块与状态栏等高的View
 */
public class StatusBarTintManager {
    private final View tintView;

    public StatusBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        // Added as the last child, so it draws over the decor's earlier children; a colour set
        // while it is GONE appears once tint is enabled.
        decorView.addView(tintView);
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
