/*
 * Adds only the Parcelable CREATOR; the order is parsed by ServiceEventMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 8003: the service was submitted as complete.
 */
public class ServiceCompleteMessage extends ServiceEventMessage {

    public static final Creator<ServiceCompleteMessage> CREATOR = new MessageCreator<>(ServiceCompleteMessage.class);
}
