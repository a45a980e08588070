/*
 * Pluggable extra data stored under its own key in the message JSON.
 */
package im.coco.sdk.message;

import org.json.JSONObject;

public interface MessageExtra {
     String getKey();

     void fromJson(JSONObject json);

     JSONObject toJson();
}
