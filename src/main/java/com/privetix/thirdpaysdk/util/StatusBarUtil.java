/*
 * Adjusts an activity's status bar. setStatusBarColor makes the bar translucent, pads the root
 * layout down by the bar height and tints the bar. applyDarkStatusBar switches to dark icons by
 * trying two vendor-specific reflection paths in order, then the Android 6.0 light-status-bar
 * flag. The reflection helpers return a boolean and swallow every exception, so a device lacking
 * the vendor fields falls through to the next option.
 */
package com.privetix.thirdpaysdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    public static void setStatusBarColor(RelativeLayout mainLayout,Activity activity, String color) throws Exception {
        // 仅支持 Build.VERSION.SDK_INT >= 19
        if (Build.VERSION.SDK_INT >= 19) {
            // Below API 19 nothing happens. From 19 on, the translucent flag lets content draw
            // under the bar, which is why the top padding is then needed.
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            //获得状态栏高度
            int statusBarHeight = StatusBarTintManager.getStatusBarHeight(activity);
            //状态栏着色管理类
            StatusBarTintManager tintManager = new StatusBarTintManager(activity);
            // The color is parsed only after the flag and padding are applied. A malformed string
            // makes Color.parseColor throw IllegalArgumentException out of this method.
            tintManager.setStatusBarTintEnabled(true);
            //设置布局原始位置的高度为 statusBarHeight 而且整个布局都是这样, 防止取色的时候不一致
            mainLayout.setPadding(0, statusBarHeight, 0, 0);
            //设置状态栏颜色
            tintManager.setStatusBarTintColor(Color.parseColor(color));
        }
    }

    /**
     * 应用黑色字体样式
     * @return 0 未设置 1-MIUI 2-魅族 3-6.0以上
     */
    public static int applyDarkStatusBar(Activity activity) {
        // The checks stop at the first success, so a device matching a vendor path returns 1 or 2
        // even on 6.0 and above. A result of 0 means nothing was applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (StatusBarUtil.setMiuiDarkIcon(activity.getWindow(), true)) {// MIUI
                return 1;
            } else if (StatusBarUtil.setMeizuDarkIcon(activity.getWindow(), true)) {// 魅族
                return 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LAYOUT_FULLSCREEN lets content extend under the status bar alongside the dark
                // icons.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR// android 6.0以上
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                return 3;
            }
        }
        return 0;
    }

    public static boolean setMeizuDarkIcon(Window window, boolean darkIcon) {
        boolean result = false;

        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = android.view.WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = android.view.WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The dark-icon bit is a static constant, hence the null receiver. It is set or
                // cleared in the instance flags, then reapplied with setAttributes so the window
                // picks up the change.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);

                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    public static boolean setMiuiDarkIcon(Window window, boolean darkIcon) {
        boolean result = false;

        if (window != null) {
            Class clazz = window.getClass();

            try {
                int darkModeFlag = 0;

                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);

                // setExtraFlags takes a value and a mask. Passing the flag as both sets it, while
                // value 0 with the same mask clears only that bit.
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);

                if (darkIcon) {
                    method.invoke(window, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
                } else {
                    method.invoke(window, 0, darkModeFlag);// 清除黑色字体
                }

                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }
}
