/*
 * Builds host URL prefixes once, at class initialization, by joining a scheme chosen from AppState
 * to host strings that end in a slash, so callers can append paths directly.
 */
package com.privetix.skeleton.urls;

import com.privetix.skeleton.AppState;
import com.privetix.skeleton.utils.DebugUtil;

public class HostConfig {
    public static final boolean debug = DebugUtil.getDebug();
    public static final String scheme = (AppState.isInitialized()) ? "https://" : "http://";

    public static final String newApiHost = scheme + (debug ? "api.service.example/" : "api.service.example/");//api接口地址
    public static final String wwwHost = scheme + (debug ? "www.service.example/" : "www.service.example/");//官网
    public static final String regHost = scheme + (debug ? "reg.service.example/" : "reg.service.example/");//帐号注册接口地址
    public static final String videoCenterHost = scheme + (debug ? "video.service.example/" : "video.service.example/");
    public static final String xingyuanHost = scheme + (debug ? "web.service.example/" : "web.service.example/");

}
