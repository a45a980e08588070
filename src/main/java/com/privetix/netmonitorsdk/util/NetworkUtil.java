/*
 * Android network helpers that check connectivity, sort the active connection into the strings
 * nonnet, wifi, gprs or unknow, look up the device IP from a remote endpoint, and resolve host
 * names. getNetworkType calls isNetworkConnected first and inspects the active network only after
 * that check passes. fetchOperatorIp returns at once and writes NetMonitorSdk.deviceIp later from
 * the OkHttp callback thread. Code that reads that static field may therefore still see its
 * earlier value until the response arrives.
 */
package com.privetix.netmonitorsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privetix.netmonitorsdk.NetMonitorSdk;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络监测工具类
 */
public class NetworkUtil {
    /**
     * 是否有网络连接
     *
     * @param context
     * @return ture 有网络连接 false 没有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Scans every network from getAllNetworkInfo, not only the active one, and stops at the
        // first CONNECTED entry; a missing service or a null array yields false.
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (null != info) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * 获得当前网络类型
     *
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        // The connectivity check runs first, so nonnet takes precedence over every other result.
        if (!isNetworkConnected(context)) {
            return "nonnet";
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A device can pass the connected check yet have no active network, and that case maps to
        // unknow.
        if (activeNetInfo == null) return "unknow";

        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Every listed mobile subtype, from GPRS through LTE, is reported as gprs; an unlisted
            // subtype, or a connection that is neither wifi nor mobile, falls through to the final
            // unknow.
            switch (activeNetInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "gprs";
            }
        }

        return "unknow";
    }

    /**
     * 获取设备IP网络地址
     */
    public static void fetchOperatorIp() {
        // A new client is built on every call, and enqueue runs the request off the caller's
        // thread, so the method returns before any result exists.
        OkHttpClient okHttpclient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://policycenter.example/pc/operator")
                .build();
        okHttpclient.newCall(request).enqueue(new Callback() {
            // Failures are ignored, so deviceIp keeps whatever value it had before.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed. The body must be a JSON object whose code is the string
                // "0" and whose data member parses as a JSON object carrying an ip member;
                // optString turns a nested data object back into text for that second parse.
                if (response.code() == 200) {
                    String resultStr = response.body().string();
                    if (!TextUtils.isEmpty(resultStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if ("0".equals(code)) {
                                jsonObject = new JSONObject(data);
                                // optString yields an empty string when ip is absent, so deviceIp
                                // can be overwritten with an empty value.
                                NetMonitorSdk.deviceIp = jsonObject.optString("ip");
                                DebugLog.logInfo("APNetworkUtil", "当前设备的IP"+NetMonitorSdk.deviceIp);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and deviceIp is left unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 域名解析
     * @param host
     * @return
     */
    public static String resolveIpAddress(String host) {
        String ipString = null;

        // A null or empty host returns null without attempting a lookup.
        if (host == null || host.length() == 0) {
            return null;
        }

        try {
            // getByName may block on a DNS lookup; a literal IP string is parsed without one. Any
            // exception, such as an unknown host, makes the method return null.
            InetAddress addr = InetAddress.getByName(host);
            if (addr == null) {
                return null;
            }

            ipString = addr.getHostAddress();
        } catch (Exception e) {
            ipString = null;
        }
        return ipString;
    }
}
