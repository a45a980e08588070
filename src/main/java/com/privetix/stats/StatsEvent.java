/*
 * Base for stats events: holds the fields common to every event, and toMap turns them into
 * aplan_-prefixed keys that subclasses extend in toJson. With no appInfo the map stays empty, so
 * no timestamp or session fields are sent either; appVersionCode and sdkVersionCode are never put
 * in the map.
 */
package com.privetix.stats;

import java.util.HashMap;
import java.util.Map;

public abstract class StatsEvent {

    public AppInfo appInfo;
    public String foreground;
    public long appVersionCode;
    public long timestamp;
    public String eventTime;
    public String sessionId;
    public int sdkVersionCode;

    public abstract String toJson();

    public Map<String, Object> toMap() {
        Map<String, Object> args = new HashMap<>();
        if(appInfo == null){
            return args;
        }

        args.put("aplan_plat", appInfo.platform);
        args.put("aplan_ak", appInfo.appKey);
        args.put("aplan_ch", appInfo.channel);
        args.put("aplan_uid", appInfo.userId);
        args.put("aplan_sdkv", appInfo.sdkVersion);
        args.put("aplan_appver", appInfo.appVersion);
        args.put("aplan_ts", timestamp);
        args.put("aplan_et", eventTime);
        args.put("aplan_sid", sessionId);
        args.put("aplan_fa", foreground);

        return args;
    }
}
