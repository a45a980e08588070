/*
 * Adds only the Parcelable CREATOR; ServiceEventMessage parses the order.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 8005: the service was cancelled.
 */
public class ServiceCancelMessage extends ServiceEventMessage {

    public static final Creator<ServiceCancelMessage> CREATOR = new MessageCreator<>(ServiceCancelMessage.class);
}
