/*
 * Adds only the Parcelable CREATOR; ServiceEventMessage parses the order.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 8002: the service timer paused.
 */
public class ServicePauseMessage extends ServiceEventMessage {

    public static final Creator<ServicePauseMessage> CREATOR = new MessageCreator<>(ServicePauseMessage.class);
}
