/*
 * Adds only the Parcelable CREATOR; all fields and parsing are inherited from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7009: left-guild notice, shown like a system message (title, content, guidance, action).
 */
public class ExitGuildMessage extends SystemMessage {

    public static final Creator<ExitGuildMessage> CREATOR = new MessageCreator<>(ExitGuildMessage.class);
}
