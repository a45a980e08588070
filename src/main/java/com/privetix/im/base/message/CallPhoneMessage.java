/*
 * Adds only the Parcelable CREATOR; all fields and parsing come from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7500: call-phone notice, shown like a system message (title, content, guidance, action).
 */
public class CallPhoneMessage extends SystemMessage {

    public static final Creator<CallPhoneMessage> CREATOR = new MessageCreator<>(CallPhoneMessage.class);
}
