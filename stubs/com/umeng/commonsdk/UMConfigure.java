package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

/**
 * Stand-in for the Umeng common SDK's init (Umeng is not served): keeps the application context
 * for the share stand-ins and records the app key and channel; nothing is sent anywhere.
 */
public class UMConfigure {

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
