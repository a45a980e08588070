// Stand-in for the ApMobileSDK app monitor SDK (not served; monitoring services are not rebuilt):
// appMonitor hands each record to the log (tag "ApMobileSDK") instead of uploading it.
package com.privetix.aprsdk;

import android.util.Log;

public class ApMobileSDK {
    private static final ApMobileSDK INSTANCE = new ApMobileSDK();

    public static ApMobileSDK newInstance() {
        return INSTANCE;
    }

    public void appMonitor(String type, String flag, String data) {
        Log.i("ApMobileSDK", type + " " + flag + " " + data);
    }
}
