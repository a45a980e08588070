/*
 * Adds only the Parcelable CREATOR; all fields and parsing come from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 1300: guild notice, shown like a system message (title, content, guidance, action).
 */
public class GuildMessage extends SystemMessage {

    public static final Creator<GuildMessage> CREATOR = new MessageCreator<>(GuildMessage.class);
}
