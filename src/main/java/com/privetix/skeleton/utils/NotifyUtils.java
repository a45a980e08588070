/*
 * Reads whether the app may post notifications through NotificationManagerCompat and opens the
 * system's per-app notification settings; the private constructor keeps the class a static holder.
 */
package com.privetix.skeleton.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and the system screen that changes it.
 */
public final class NotifyUtils {
    private NotifyUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        // The package name goes both into the EXTRA_APP_PACKAGE extra and into a "package:" data
        // URI built from context.getPackageName().
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
