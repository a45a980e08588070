/*
 * Static network helpers: one reports whether the active network is available, the other opens a
 * system settings screen.
 */
package com.privetix.base.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

/**
 * 网络辅助类
 */
public class NetworkUtils2 {
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null context, a missing ConnectivityManager or no active network all leave the
            // result false; otherwise the active network's isAvailable decides.
            if (connectivity != null && connectivity.getActiveNetworkInfo() != null) {
                isAvailable = connectivity.getActiveNetworkInfo().isAvailable();
            }
        }
        return isAvailable;
    }

    public static void openNetworkSettings(Context context) {
        try {
            // Tries the general settings screen, then Wi-Fi, then wireless settings, moving on
            // only when no activity resolves the current intent; any exception, including a failed
            // start, is printed and swallowed.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
