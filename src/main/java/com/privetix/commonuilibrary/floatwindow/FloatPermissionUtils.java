/*
 * Tells whether the app may add overlay windows such as FloatWindow's. On API 23 and up the answer
 * comes from Settings.canDrawOverlays, which reflects the user's choice in system settings.
 */
package com.privetix.commonuilibrary.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay ("draw over other apps") permission check.
 */
public class FloatPermissionUtils {

    /**
     * Before API 23 the permission is granted at install time.
     */
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
