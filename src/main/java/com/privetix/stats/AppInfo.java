/*
 * Plain holder of app-level identity fields that StatsEvent.toMap copies into each event.
 */
package com.privetix.stats;

public class AppInfo {

    public String platform;
    public String appKey;
    public String channel;
    public String userId;
    public String sdkVersion;
    public String appVersion;

}
