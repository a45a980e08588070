/*
 * Resizes the activity's top content view to the window area the soft keyboard leaves visible.
 * attach builds an instance with a global-layout listener that measures the visible frame on each
 * layout pass. When more than a quarter of the root view is hidden, the listener shrinks the
 * content's layout height; otherwise it restores the first measured height.
 */
package com.privetix.skeleton.module.softinput;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 根据软键盘显示 和 隐藏状态 动态调整 content 布局的高度
 */
public class SoftInputAdjuster {

    private int statusBarHeight;
    private View contentView;
    /**
     * Starts at 0, so the first callback adjusts unless the visible height is 0.
     */
    private int lastVisibleHeight;

    private boolean firstLayout = true;
    private int originalHeight;

    private ViewGroup.LayoutParams contentParams;


    private SoftInputAdjuster(Activity activity) {
        statusBarHeight = getStatusBarHeight(activity);
        ViewGroup contentViewRoot = (ViewGroup) activity.getWindow().getDecorView();
        contentView = contentViewRoot.getChildAt(0);

        contentView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            // Height at the first layout, before any adjustment; it is restored
                            // whenever the keyboard is judged hidden.
                            originalHeight = contentView.getHeight();
                            firstLayout = false;
                        }

                        adjustContentHeight();
                    }
                });

        // Read after the listener is added; callbacks come on later layout passes, by which time
        // this is set. Edits to it take effect through requestLayout.
        contentParams = contentView.getLayoutParams();

    }


    /**
     * Keeps no reference; the listener on the view tree holds the instance for as long as the
     * observer keeps the listener.
     */
    public static void attach(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    /**
     * 调整根布局高度
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {

            int rootViewHeight = contentView.getRootView().getHeight();
            // E.g. root 1920, visible 1100: the diff 820 exceeds 480, so height becomes 1100 plus
            // the status bar height on API 19 and up, or 1100 below that. With visible 1850, the
            // diff 70 is under 480 and originalHeight returns.
            int heightDiff = rootViewHeight - visibleHeight;

            // 阈值设置为屏幕高度的1/4
            if (heightDiff > rootViewHeight / 4) {
                if (Build.VERSION.SDK_INT >= 19) {
                    contentParams.height = rootViewHeight - heightDiff + statusBarHeight;
                } else {
                    contentParams.height = rootViewHeight - heightDiff;
                }
            } else {
                contentParams.height = originalHeight;
            }

            contentView.requestLayout();
            // Recording the height turns the layout pass caused by requestLayout into a no-op,
            // since the visible height is then unchanged.
            lastVisibleHeight = visibleHeight;

        }
    }

    /**
     * 获取窗口可见高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 if the system dimension isn't found, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        int height = activity.getResources().getDimensionPixelSize(resourceId);

        return height;
    }
}
