/*
 * Sets up network monitoring for the host app. It records the app context, reads the app's debug
 * flag, and can replace the process-wide URL stream handler factory so HttpURLConnection traffic
 * for http and https goes through monitored handlers. It also adds a monitoring interceptor to a
 * supplied OkHttp builder. Static fields hold state shared with the hook and upload classes: the
 * context, the debug and upload switches, and the device IP. init must run before any monitored
 * request so that appContext is set when uploads look up the network type.
 */
package com.privetix.netmonitorsdk;

import android.content.Context;

import com.privetix.netmonitorsdk.hook.MonitoredUrlStreamHandlerFactory;
import com.privetix.netmonitorsdk.hook.OkHttpMonitor;
import com.privetix.netmonitorsdk.util.DebugLog;
import com.privetix.netmonitorsdk.util.NetworkUtil;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 钩子程序的入口
 */

public class NetMonitorSdk {
    public static Context appContext;
    public static boolean showDebug = true;
    public static long timestamp = 0;
    public static String deviceIp;

    /**
     * Schemes whose default handlers are captured; the static block fills it once with "http" and
     * "https".
     */
    public static final List schemes=new ArrayList<String>();
    /**
     * Handler captured for each scheme before the factory takes over URL handling, keyed by the
     * scheme string.
     */
    public static final Map originalHandlers=new HashMap<String,URLStreamHandler>();
    /**
     * Guards hookUrlHandlers so the factory is installed at most once per process;
     * URL.setURLStreamHandlerFactory throws an Error on a second call.
     */
    public static boolean initialized=false;
    static {
        schemes.add("http");
        schemes.add("https");
    }
    public static boolean debug=true;
    /**
     * When false, connections still capture response data, but nothing is passed to NetUploader.
     */
    public static boolean uploadEnabled=false;
    public static boolean monitorEnabled=false;

    /**
     * 网络库钩子程序的初始化入口
     *
     * @param context context
     * @param builder okhttpclient
     * @param autoHookUrlHandler  true 是否Hook 系统的http网络
     */
    public static void init(Context context, OkHttpClient.Builder builder, boolean autoHookUrlHandler) {
        NetMonitorSdk.appContext = context;
        try {
            // Reads the host app's generated BuildConfig.DEBUG by reflection; any failure, such as
            // a missing class or field, leaves debug false.
            String debugClassName = context.getPackageName() + ".BuildConfig";
            Class clazz = Class.forName(debugClassName);
            Field debugField = clazz.getField("DEBUG");//possibly throws NoSuchFieldException
            debug= debugField.getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
            debug=false;
        }

        // 设置HttpUrlConnection
        if(autoHookUrlHandler) {
            hookUrlHandlers();
        }
        //初始化运营商ip
        NetworkUtil.fetchOperatorIp();

        //设置okhttp
        if (builder == null) {
            DebugLog.logDebug("APAgent", "OkHttpClient is null");
            return;
        }
        OkHttpMonitor.addMonitorInterceptor(builder);
    }
    private static void hookUrlHandlers() {
        if(initialized) {
            return;
        }
        try {
            // initialize URLStreamHandler if not done before (to fill the field `streamHandlers`)
            //如果我们之前没有对URLStreamHandler初始化，这里先要填充`streamHandlers`字段
            for (Object scheme : schemes) {
                // Building a throwaway URL for each scheme makes the platform create and cache its
                // default handler in the private streamHandlers table, so the lookup below finds
                // one.
                new URL((String) scheme, "www.monitor.example", "");
            }
            // get old URLStreamHandler implementation
            //获取旧的URLStreamHandler实现
            Field streamHandlersFiled = URL.class.getDeclaredField("streamHandlers");
            streamHandlersFiled.setAccessible(true);
            Hashtable streamHandlers = (Hashtable) streamHandlersFiled.get(null);
            for (Object scheme : schemes) {
                URLStreamHandler oldHandler = (URLStreamHandler) streamHandlers.get(scheme);
                originalHandlers.put(scheme, oldHandler);
            }
            // Installed only after the defaults are saved; from then on, new URLs get their
            // handlers from the monitored factory.
            URL.setURLStreamHandlerFactory(new MonitoredUrlStreamHandlerFactory());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Set even when one of the caught exceptions stopped the hook, so a failed attempt is not
        // retried.
        initialized=true;
    }

}
