/*
 * Null-tolerant helpers for org.json. The getters return a fallback instead of throwing: the
 * caller's default, an empty string for getString, or null for arrays. The parse helpers return
 * null on any failure.
 */
package com.valnetec.base.utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON解析 */
public class JsonUtils {



    public static String getString(JSONObject json, String key) {
        return getStringOrDefault(json, key, "");
    }

    public static String getStringOrDefault(JSONObject json, String key,
                                            String def) {
        // isNull is true both for a missing key and for an explicit JSON null, so both fall
        // through to def without an exception.
        if (json != null && !json.isNull(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static Integer getIntOrDefault(JSONObject json, String key,
                                          Integer def) {
        if (json != null && !json.isNull(key)) {
            try {
                // getInt also coerces numeric strings: "42" yields 42, while "abc" throws, gets
                // printed, and yields def.
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray jsonArray = null;
        if (json != null && !json.isNull(key)) {
            try {
                // A value that is present but not an array throws here and leaves null.
                jsonArray = json.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    public static JSONObject parseJSONObject(String str) {
        JSONObject json = null;
        try {
            // Any exception, including one from a null or malformed string, is swallowed, and null
            // is returned.
            json = new JSONObject(str);
        } catch (Exception e) {
        }
        return json;
    }

    public static JSONObject toJSONObject(Map extras) {
        JSONObject jext = null;
        if (extras == null) {
            return null;
        }
        try {
            // A null map returns null early. Any exception while wrapping the map's entries also
            // leaves null.
            jext = new JSONObject(extras);
        }catch (Exception e){}
        return jext;
    }

    public static JSONArray parseJSONArray(String str) {
        JSONArray jsonArray = null;
        try {
            // Like parseJSONObject, a failed parse is silent and returns null.
            jsonArray = new JSONArray(str);
        } catch (Exception e) {
        }
        return jsonArray;
    }

}
