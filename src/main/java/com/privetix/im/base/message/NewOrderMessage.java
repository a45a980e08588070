/*
 * Adds only the Parcelable CREATOR; ServiceEventMessage parses the order.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 8000: a new order for the tutor.
 */
public class NewOrderMessage extends ServiceEventMessage {

    public static final Creator<NewOrderMessage> CREATOR = new MessageCreator<>(NewOrderMessage.class);
}
