/*
 * Completes a captured request record with device model, OS release, network type, device IP and
 * the current time. It then serializes the record to JSON, logs it in debug builds, and passes it
 * to appMonitor under the "app.http" category.
 */
package com.privetix.netmonitorsdk.upload;

import android.os.Build;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.netmonitorsdk.NetMonitorSdk;
import com.privetix.netmonitorsdk.util.DebugLog;
import com.privetix.netmonitorsdk.util.NetEntityJson;
import com.privetix.netmonitorsdk.util.NetworkUtil;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

public class NetUploader {

    /**
     * Synchronized on the class, so concurrent connections upload one at a time; a null entity is
     * ignored.
     */
    public static synchronized void upload(APUploadNetEntity entity) {
        if (entity != null) {
            entity.setDevice(Build.DEVICE);
            entity.setNetwork(NetworkUtil.getNetworkType(NetMonitorSdk.appContext));
            entity.setDevice_sys(Build.VERSION.RELEASE + "");//android版本
            // Stamped at upload time, after the response was read, not when the request began.
            entity.setReq_time(System.currentTimeMillis() + ""); //请求时间
            entity.setDevice_ip(NetMonitorSdk.deviceIp);//手机ip
            String dataString = NetEntityJson.toJsonString(entity);
            if(NetMonitorSdk.debug) {
                DebugLog.logInfo("APUploadData", dataString);
            }
            ApMobileSDK.newInstance().appMonitor("app.http", "0", dataString);
        }
    }
}
