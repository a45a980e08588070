/*
 * Groups a top-level comment with the replies sent for it. Unless the JSON says otherwise, a fresh
 * item can be replied to and has no hidden replies flagged.
 */
package com.privetix.skeleton.module.dynamic.entity;

import java.util.List;

/**
 * One comment of a dynamic, with the replies to it.
 */
public class DynamicCommentItemEntity {
    public DynamicCommentEntity comment;
    public List<DynamicCommentEntity> reply;
    // set when the server holds more replies than it sent
    public Boolean haveHideReply = false;
    public boolean lastPop;
    public boolean replyable = true;
}
