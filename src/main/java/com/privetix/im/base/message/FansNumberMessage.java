/*
 * Adds only the Parcelable CREATOR; all fields and parsing are inherited from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7004: fans count notice, shown like a system message (title, content, guidance, action).
 */
public class FansNumberMessage extends SystemMessage {

    public static final Creator<FansNumberMessage> CREATOR = new MessageCreator<>(FansNumberMessage.class);
}
