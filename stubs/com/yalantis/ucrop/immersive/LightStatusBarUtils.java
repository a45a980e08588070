package com.yalantis.ucrop.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Stand-in for uCrop's LightStatusBarUtils (uCrop is not served): sets the decor view's system UI
 * flags for light bars, a transparent status bar and a hidden navigation bar.
 */
public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean isLightStatusBar, boolean isLightNavigationBar,
                                         boolean isTransStatusBar, boolean isNavigationBarVisible) {
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isTransStatusBar) {
            // content is drawn under the transparent status bar
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (!isNavigationBarVisible) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (isLightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (isLightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
