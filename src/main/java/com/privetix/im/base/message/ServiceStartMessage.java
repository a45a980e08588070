/*
 * Adds only the Parcelable CREATOR; ServiceEventMessage parses the order.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 8001: the service timer started.
 */
public class ServiceStartMessage extends ServiceEventMessage {

    public static final Creator<ServiceStartMessage> CREATOR = new MessageCreator<>(ServiceStartMessage.class);
}
