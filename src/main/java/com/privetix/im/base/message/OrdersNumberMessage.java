/*
 * Adds only the Parcelable CREATOR; all fields and parsing are inherited from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7007: orders count notice, shown like a system message (title, content, guidance, action).
 */
public class OrdersNumberMessage extends SystemMessage {

    public static final Creator<OrdersNumberMessage> CREATOR = new MessageCreator<>(OrdersNumberMessage.class);
}
