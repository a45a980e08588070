/*
 * Checks whether the package named in isWeChatInstalled is installed: getPackageInfo throws
 * NameNotFoundException when it is absent, which becomes false.
 */
package com.privetix.skeleton.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-app checks.
 */
public class PackageUtils {

    public static boolean isWeChatInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
