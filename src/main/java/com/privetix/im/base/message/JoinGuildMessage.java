/*
 * Adds only the Parcelable CREATOR; all fields and parsing are inherited from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7008: joined-guild notice, shown like a system message (title, content, guidance, action).
 */
public class JoinGuildMessage extends SystemMessage {

    public static final Creator<JoinGuildMessage> CREATOR = new MessageCreator<>(JoinGuildMessage.class);
}
