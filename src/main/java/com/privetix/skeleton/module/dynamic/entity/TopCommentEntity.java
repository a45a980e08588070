/*
 * Plain public fields for one short comment: its id and text, the writer's nickname and bid, and
 * the replied-to nickname and bid.
 */
package com.privetix.skeleton.module.dynamic.entity;

/**
 * A comment shown under a post in the feed; toNickname is set when it replies to someone.
 */
public class TopCommentEntity {
    public String commentId;
    public String comment;
    public String nickname;
    public String bid;
    public String toNickname;
    public String toBid;
}
