/*
 * Adds only the Parcelable CREATOR; the hint's fields and parsing all come from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 5001: sensitive-word hint, shown like a system message (title, content, guidance, action).
 */
public class SensitiveWordsMessage extends SystemMessage {

    public static final Creator<SensitiveWordsMessage> CREATOR = new MessageCreator<>(SensitiveWordsMessage.class);
}
