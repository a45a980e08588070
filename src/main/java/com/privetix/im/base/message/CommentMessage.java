/*
 * Adds only the Parcelable CREATOR; all fields and parsing come from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7001: comment notice, shown like a system message (title, content, guidance, action).
 */
public class CommentMessage extends SystemMessage {

    public static final Creator<CommentMessage> CREATOR = new MessageCreator<>(CommentMessage.class);
}
