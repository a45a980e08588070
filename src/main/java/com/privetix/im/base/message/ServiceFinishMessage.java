/*
 * Adds only the Parcelable CREATOR; ServiceEventMessage parses the order.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 8004: the service finished.
 */
public class ServiceFinishMessage extends ServiceEventMessage {

    public static final Creator<ServiceFinishMessage> CREATOR = new MessageCreator<>(ServiceFinishMessage.class);
}
