/*
 * Serializes a user event the same way as DeviceEvent but adds userId under aplan_userid. Extras
 * are merged last and can overwrite any base key, and a null appInfo leaves only aplan_userid and
 * extras.
 */
package com.privetix.stats;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserEvent extends StatsEvent {

    public String userId;
    public Map<String, Object> extras;

    @Override
    public String toJson() {
        Map<String, Object> args = toMap();
        args.put("aplan_userid", userId);

        Map<String, Object> event = new HashMap<>();
        event.putAll(args);
        if (extras != null) event.putAll(extras);

        JSONObject jsonobj = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : event.entrySet()) {
                jsonobj.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonobj.toString();
    }
}
