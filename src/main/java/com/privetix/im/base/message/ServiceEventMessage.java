/*
 * Base for the order and service event types. Each set of message data stores the raw string, then
 * parses the order with Gson and keeps it for getOrder; subclasses add only their CREATOR.
 */
package com.privetix.im.base.message;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privetix.skeleton.module.order.entity.OrderEntity;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 8000-series order and service events: the data carries the order ("order", or the data
 * itself when that key is absent).
 */
public abstract class ServiceEventMessage extends CocoMessage implements Parcelable {
    private OrderEntity order;

    public OrderEntity getOrder() {
        return order;
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject data = new JSONObject(messageData);
            JSONObject orderObj = data.optJSONObject("order");
            // If "order" is present but is not an object, optJSONObject returns null and the whole
            // payload is parsed as the order instead.
            order = new Gson().fromJson((orderObj != null ? orderObj : data).toString(), OrderEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
