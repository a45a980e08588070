/*
 * Treats the whole message data as one ServiceEntity JSON object and parses it with Gson on every
 * set; the superclass stores the raw string first.
 */
package com.privetix.im.base.message;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageCreator;

/**
 * Type 90001: a local card offering one of the tutor's services to send; the data is the service.
 */
public class LocalServiceMessage extends CocoMessage implements Parcelable {
    private ServiceEntity service;

    public ServiceEntity getService() {
        return service;
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        if (TextUtils.isEmpty(messageData)) return;
        // Empty data leaves service unchanged; Gson's parse errors are not caught in this method.
        service = new Gson().fromJson(messageData, ServiceEntity.class);
    }

    public static final Creator<LocalServiceMessage> CREATOR = new MessageCreator<>(LocalServiceMessage.class);
}
