/*
 * Adds only the Parcelable CREATOR; the approval notice's fields and parsing come from
 * SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7010: profile-approved notice, shown like a system message (title, content, guidance, action).
 */
public class UserInfoAuthMessage extends SystemMessage {

    public static final Creator<UserInfoAuthMessage> CREATOR = new MessageCreator<>(UserInfoAuthMessage.class);
}
