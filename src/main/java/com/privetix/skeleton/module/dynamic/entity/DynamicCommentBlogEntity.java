/*
 * Holds a comment's text and counters as public fields. replyNum starts at 0, so a count missing
 * from the JSON reads as zero rather than null.
 */
package com.privetix.skeleton.module.dynamic.entity;

/**
 * The text part of a comment.
 */
public class DynamicCommentBlogEntity {
    public String comment;
    public String id;
    public String did;
    public String blogBid;
    public int floor;
    public int likeNum;
    public int isLike;
    public Integer replyNum = 0;
    public String commentType;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
