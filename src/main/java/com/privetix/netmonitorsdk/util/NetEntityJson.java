/*
 * Serializes an APUploadNetEntity into a flat JSON object string, using one key per field with the
 * field's own name. Each null getter result is replaced by a default, because org.json's put with
 * a null value would drop the key instead of writing it. Most defaults are an empty string.
 * rsp_status, receive_length and is_timeout default to "0", and parser_ok defaults to "-1".
 */
package com.privetix.netmonitorsdk.util;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class NetEntityJson {
    /**
     * netEntity must not be null: a null argument throws NullPointerException at the first getter,
     * and the JSONException catch does not handle that.
     */
    public static String toJsonString(APUploadNetEntity netEntity) {
        JSONObject jsonbject = new JSONObject();
        try {
            jsonbject.put("req_url", netEntity.getReq_url() == null ? "" : netEntity.getReq_url());
            jsonbject.put("req_ip", netEntity.getReq_ip() == null ? "" : netEntity.getReq_ip());
            jsonbject.put("req_ua", netEntity.getReq_ua() == null ? "" : netEntity.getReq_ua());
            jsonbject.put("rsp_time", netEntity.getRsp_time() == null ? "" : netEntity.getRsp_time());
            jsonbject.put("rsp_expires", netEntity.getRsp_expires() == null ? "" : netEntity.getRsp_expires());
            // Example: an entity with neither status nor url set produces "rsp_status":"0"
            // alongside "req_url":"".
            jsonbject.put("rsp_status", netEntity.getRsp_status() == null ? "0" : netEntity.getRsp_status());
            jsonbject.put("send_length", netEntity.getSend_length() == null ? "" : netEntity.getSend_length());
            jsonbject.put("receive_length", netEntity.getReceive_length() == null ? "0" : netEntity.getReceive_length());
            jsonbject.put("device", netEntity.getDevice() == null ? "" : netEntity.getDevice());
            jsonbject.put("parser_ok", netEntity.getParser_ok() == null ? "-1" : netEntity.getParser_ok());
            jsonbject.put("network", netEntity.getNetwork() == null ? "" : netEntity.getNetwork());
            jsonbject.put("device_ip", netEntity.getDevice_ip() == null ? "" : netEntity.getDevice_ip());
            jsonbject.put("device_sys", netEntity.getDevice_sys() == null ? "" : netEntity.getDevice_sys());
            jsonbject.put("req_time", netEntity.getReq_time() == null ? "" : netEntity.getReq_time());
            jsonbject.put("is_timeout", netEntity.getIs_timeout() == null ? "0" : netEntity.getIs_timeout());
            jsonbject.put("timeout", netEntity.getTimeout() == null ? "" : netEntity.getTimeout());
            jsonbject.put("rsp_time_other", netEntity.getRsp_time_other() == null ? "" : netEntity.getRsp_time_other());
        } catch (JSONException e) {
            // The exception is only printed, and the object built so far is still returned with
            // whatever keys were already put.
            e.printStackTrace();
        }
        return jsonbject.toString();
    }
}
