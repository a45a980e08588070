/*
 * Service card that works both ways. buildMessageData turns the three fields into the JSON payload
 * to send, and setMessageData reads the same three keys back when a card arrives or is loaded.
 * Title and content both return the service name.
 */
package com.privetix.im.base.message;

import android.os.Parcelable;
import android.text.TextUtils;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 2100: a service card sent in a chat (tap opens the service page).
 */
public class ServiceMessage extends CocoMessage implements Parcelable {
    private String serviceId;
    private String serviceName;
    private String price;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return serviceName;
    }

    public String getContent() {
        return serviceName;
    }

    /**
     * The payload sent for this card, built from the fields above.
     */
    public String buildMessageData() {
        // JSONObject.put with a null value removes the key, so null fields are left out. For
        // example, serviceId "12", serviceName "Math" and a null price give
        // {"serviceId":"12","serviceName":"Math"}.
        JSONObject data = new JSONObject();
        try {
            data.put("serviceId", serviceId);
            data.put("serviceName", serviceName);
            data.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        // Empty data leaves the fields as they were set before.
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject data = new JSONObject(messageData);
            // Missing keys read as empty strings, so a card sent without a price gets "" back, not
            // null.
            serviceId = data.optString("serviceId");
            serviceName = data.optString("serviceName");
            price = data.optString("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ServiceMessage> CREATOR = new MessageCreator<>(ServiceMessage.class);
}
