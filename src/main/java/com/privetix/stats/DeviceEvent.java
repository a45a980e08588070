/*
 * Serializes a device event to a JSON string: the shared fields from StatsEvent.toMap, plus eid
 * under aplan_eid, then extras layered on top. An extras key with the same name overrides a
 * built-in field, and a null appInfo leaves only aplan_eid and extras.
 */
package com.privetix.stats;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceEvent extends StatsEvent {

    public String eid;
    public Map<String, Object> extras;

    @Override
    public String toJson() {

        Map<String, Object> args = toMap();
        args.put("aplan_eid", eid);

        Map<String, Object> event = new HashMap<>();
        event.putAll(args);
        if (extras != null) event.putAll(extras);

        JSONObject jsonob = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : event.entrySet()) {
                jsonob.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonob.toString();
    }
}
