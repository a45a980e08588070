/*
 * Passes the versionCode lookup to VersionUtils, so it returns 0 on the same failure.
 */
package com.welretra.tools.date;

import android.content.Context;

public final class AppUtils {
    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }
}
