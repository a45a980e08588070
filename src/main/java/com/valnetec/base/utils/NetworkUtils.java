/*
 * Checks whether the device has a connected network by asking ConnectivityManager, reached through
 * the application Context from AppHolder.
 */
package com.valnetec.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valnetec.base.AppHolder;

public final class NetworkUtils {
    /**
     * 判断网络类型的枚举
     */
    public static enum NetworkType {
        ///< wifi
        NETWORK_WIFI,
        ///< 4G
        NETWORK_4G,
        ///< 3G
        NETWORK_3G,
        ///< 2G
        NETWORK_2G,
        ///< 未知
        NETWORK_UNKNOWN,
        ///< 无连接
        NETWORK_NO
    }

    /**
     * 获取活动网络信息
     *
     * @return NetworkInfo
     */
    private static NetworkInfo getActiveNetworkInfo2() {
        // getActiveNetworkInfo returns null when there is no default network.
        return ((ConnectivityManager) AppHolder.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }

    /**
     * 判断网络是否已连接
     *
     * @return boolean
     */
    public static boolean isNetworkConnected() {
        final NetworkInfo ni = getActiveNetworkInfo2();
        // A null result, or a network that exists but is not connected, both give false.
        return ni != null && ni.isConnected();
    }

}
