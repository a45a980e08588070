/*
 * Adds only the Parcelable CREATOR; the welcome's fields and parsing come from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 1500: customer-service welcome, shown like a system message (title, content, guidance, action).
 */
public class CsWelcomeMessage extends SystemMessage {

    public static final Creator<CsWelcomeMessage> CREATOR = new MessageCreator<>(CsWelcomeMessage.class);
}
