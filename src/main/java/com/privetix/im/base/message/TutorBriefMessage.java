/*
 * Adds only the Parcelable CREATOR; all fields and parsing are inherited from SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 90003: tutor brief, shown like a system message (title, content, guidance, action).
 */
public class TutorBriefMessage extends SystemMessage {

    public static final Creator<TutorBriefMessage> CREATOR = new MessageCreator<>(TutorBriefMessage.class);
}
