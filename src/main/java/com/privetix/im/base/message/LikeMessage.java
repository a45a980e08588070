/*
 * Adds only the Parcelable CREATOR; all fields and parsing come from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7002: like notice, shown like a system message (title, content, guidance, action).
 */
public class LikeMessage extends SystemMessage {

    public static final Creator<LikeMessage> CREATOR = new MessageCreator<>(LikeMessage.class);
}
