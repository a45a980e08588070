/*
 * Adds only the Parcelable CREATOR; the count notice's fields and parsing all come from
 * SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7006: comment count notice, shown like a system message (title, content, guidance, action).
 */
public class CommentNumberMessage extends SystemMessage {

    public static final Creator<CommentNumberMessage> CREATOR = new MessageCreator<>(CommentNumberMessage.class);
}
