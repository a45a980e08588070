/*
 * Reports whether the active network is available, returning false at the first missing piece: a
 * null context, no ConnectivityManager service or no active NetworkInfo.
 */
package com.privetix.thirdpaysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络辅助类
 */
public class NetworkUtils2 {

    /**
     * 是否有可用网络；context为空时返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
