package com.privetix.im.data.entity;

/**
 * Unread comment and like counts of the interactive conversation.
 */
public class InteractiveUnreadEntity {
    public int commentNum;
    public int likeNum;
}
