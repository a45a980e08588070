/*
 * Static helpers that pass through to DeviceManager and SoftInputAdjuster for the device id and
 * status bar height, plus an IMEI reader with its own fallbacks. getImei never returns null, so
 * callers can send its value without a check.
 */
package com.privetix.skeleton.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.privetix.basiclibrary.util.DeviceManager;
import com.privetix.skeleton.module.softinput.SoftInputAdjuster;

/**
 * Device facts the modules send or lay out with.
 */
public class DeviceUtil {

    /**
     * The stable device id (ANDROID_ID, kept once read).
     */
    public static String getDeviceId(Context context) {
        return DeviceManager.getDeviceId(context);
    }

    /**
     * The phone's IMEI, or "" when the telephony service or the permission is missing.
     */
    public static String getImei(Context context) {
        // getDeviceId throws SecurityException when the phone-state permission isn't granted, and
        // the catch then returns "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service gives null here, which the next line turns into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return SoftInputAdjuster.getStatusBarHeight(activity);
    }
}
