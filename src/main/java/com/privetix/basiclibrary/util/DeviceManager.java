/*
 * Returns a device identifier read from the system ANDROID_ID setting and cached in shared
 * preferences. After the first non-empty read, later calls use the stored value without asking the
 * system again.
 */
package com.privetix.basiclibrary.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.welretra.tools.log.Logger;

public class DeviceManager {

    private static final String TAG = "com.privetix.basiclibrary.b.b";

    public static String getDeviceId(Context context) {
        String deviceId = PrefsUtil.getString(context, "bs_privetix_basic_info", "bs_device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Logger.log("lg.UCBDeviceManager getDeviceUnique(UCBDeviceManager.java:70)" + deviceId);
        // A null setting is stored as an empty string. Because an empty value fails the cache
        // check, the next call queries the system again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        PrefsUtil.saveString(context, "bs_privetix_basic_info", "bs_device_id", deviceId);

        return deviceId;
    }
}
