/*
 * Applies status-bar and navigation-bar styling to an activity's window, depending on the running
 * API level. Both four-argument overloads delegate to the six-argument method with both light
 * flags false. The API 23 overload does nothing below Android 6.0, while the API 19 overload
 * forwards on any level. The full method makes the status bar translucent on 4.4 only. On 5.0 and
 * later it clears translucency, hands the light-bar and visibility work to LightStatusBarUtils,
 * asks the window to draw bar backgrounds, then sets both colors. Any exception along the way is
 * printed and swallowed.
 */
package com.yalantis.ucrop.immersive;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 功能描述：沉浸式管理
 */
public class ImmersiveManage {

    /**
     * 仅用于android 4.4 以上的沉浸式
     *
     * @param activity 当前activity
     */
    public static void immersiveAboveAPI19(AppCompatActivity activity, int statusBarColor,
                                           int navigationBarColor, boolean navigationBarVisiable) {
        // Forwards on every SDK level; below KitKat the delegate still does nothing, because
        // neither of its version branches matches.
        immersiveAboveAPI23(activity, false, false, statusBarColor, navigationBarColor,
                navigationBarVisiable);
    }

    /**
     * 沉浸式，仅 Android 6.0 及以上生效
     *
     * @param activity 当前activity
     */
    public static void immersiveAboveAPI23(Activity activity, int statusBarColor,
                                           int navigationBarColor, boolean navigationBarVisiable) {
        // Below Android 6.0 this overload is a silent no-op, unlike immersiveAboveAPI19, which
        // always forwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            immersiveAboveAPI23(activity, false, false, statusBarColor, navigationBarColor,
                    navigationBarVisiable);
        }
    }

    /**
     * 兼容android 4.4以上的所有版本
     *
     * @param activity             当前activity
     * @param isLightStatusBar     状态栏是否为亮色
     * @param isLightNavigationBar 导航栏是否为亮色
     */
    public static void immersiveAboveAPI23(Activity activity,
                                           boolean isLightStatusBar,
                                           boolean isLightNavigationBar,
                                           int statusBarColor,
                                           int navigationBarColor,
                                           boolean navigationBarVisiable) {
        // The catch also covers requestFeature, which the platform rejects with an exception once
        // the window's content has been set; the rest of that branch, including both colors, is
        // then skipped.
        try {
            Window window = activity.getWindow();
            // 判断当前系统 API 版本，进行状态栏和底部虚拟按键相关设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <
                    Build.VERSION_CODES.LOLLIPOP) {
                // android 4.4
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0以上
                if (isLightStatusBar && isLightNavigationBar) {
                    // The platform ignores setStatusBarColor while FLAG_TRANSLUCENT_STATUS is set,
                    // so translucency is cleared before the colors are applied at the end.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                            .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // The fourth argument only tells LightStatusBarUtils whether the requested
                    // status color is exactly 0.
                    LightStatusBarUtils.setLightStatusBar(activity, isLightStatusBar, isLightNavigationBar,
                            statusBarColor == 0, navigationBarVisiable);

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else if (!isLightStatusBar && !isLightNavigationBar) {
                    // Only the two branches with a dark status bar request FEATURE_NO_TITLE; the
                    // light-and-light branch keeps the title feature as it is.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                            .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    LightStatusBarUtils.setLightStatusBar(activity, isLightStatusBar, isLightNavigationBar,
                            statusBarColor == 0, navigationBarVisiable);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else if (!isLightStatusBar && isLightNavigationBar) {
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                            .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    LightStatusBarUtils.setLightStatusBar(activity, isLightStatusBar, isLightNavigationBar,
                            statusBarColor == 0, navigationBarVisiable);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                } else {
                    // A light status bar with a dark navigation bar returns here and leaves window
                    // flags and colors untouched.
                    return;
                }
                // 设置状态栏和导航栏颜色
                window.setStatusBarColor(statusBarColor);
                // Reached only on 5.0 and later, and only for the three light/dark combinations
                // handled above.
                window.setNavigationBarColor(navigationBarColor);
            }
        } catch (Exception e) {
            // The error is printed, not rethrown, so the caller gets no signal that styling
            // failed.
            e.printStackTrace();
        }
    }

}
