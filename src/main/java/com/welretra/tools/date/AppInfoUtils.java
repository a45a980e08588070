/*
 * Reads install details of the running app: the distribution channel through ApkChannelLoader, and
 * the package's versionName.
 */
package com.welretra.tools.date;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.channel.ApkChannelLoader;

public final class AppInfoUtils {

    /**
     * The channel written into the APK, or null when it has none.
     */
    public static String getChannel(Context context) {
        // Passing null as the default is what makes an APK without a channel return null.
        return ApkChannelLoader.getChannelOrDefault(context, null);
    }

    /**
     * The installed app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
