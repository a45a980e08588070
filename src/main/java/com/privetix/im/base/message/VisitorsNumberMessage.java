/*
 * Adds only the Parcelable CREATOR; the count notice's fields and parsing all come from
 * SystemMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.MessageCreator;

/**
 * Type 7005: visitors count notice, shown like a system message (title, content, guidance, action).
 */
public class VisitorsNumberMessage extends SystemMessage {

    public static final Creator<VisitorsNumberMessage> CREATOR = new MessageCreator<>(VisitorsNumberMessage.class);
}
