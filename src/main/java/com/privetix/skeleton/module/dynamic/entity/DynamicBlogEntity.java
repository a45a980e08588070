/*
 * Carries a post's own data as private fields behind getters and setters: its type, text, counts
 * and the viewer's like and collect flags, plus an optional topic and a list of top comments.
 * DynamicEntity.getViewType reads blogType to pick the feed layout. DynamicEntity is parcelled
 * through Gson, which reads private fields by reflection, so every field here travels by its name
 * as a JSON key. Renaming a field therefore changes that key.
 */
package com.privetix.skeleton.module.dynamic.entity;

import java.util.List;

/**
 * The post part of a dynamic: its text, type and counts.
 */
public class DynamicBlogEntity {
    private int did;
    private String bid;
    /**
     * Read by DynamicEntity.getViewType: 1 to 5 pick a layout, and anything else, including 0 when
     * unset, falls back to the text layout.
     */
    private int blogType;
    private String content;
    /**
     * There is no setter, so outside this class the value is filled only by deserialisation, such
     * as the Gson read in DynamicEntity's CREATOR.
     */
    private int dataId;
    private long createTime;
    private int commentNum;
    private int likeNum;
    /**
     * Kept as an int flag, so isLiked() returns the number itself and callers test it against 1;
     * with Gson the JSON key is this field's name, isLiked.
     */
    private int isLiked;
    private int isCollected;
    /**
     * Null when the JSON has no topic, so callers must check it before reading the topic's fields.
     */
    private DynamicTopicEntity topic;
    /**
     * Null rather than an empty list when the JSON omits it.
     */
    private List<TopCommentEntity> topComment;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getBlogType() {
        return blogType;
    }

    public void setBlogType(int blogType) {
        this.blogType = blogType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDataId() {
        return dataId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * 1 when the current user liked the post.
     */
    public int isLiked() {
        return isLiked;
    }

    public void setLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * 1 when the current user collected the post.
     */
    public int isCollected() {
        return isCollected;
    }

    public void setCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public DynamicTopicEntity getTopic() {
        return topic;
    }

    public void setTopic(DynamicTopicEntity topic) {
        this.topic = topic;
    }

    public List<TopCommentEntity> getTopComment() {
        return topComment;
    }

    public void setTopComment(List<TopCommentEntity> topComment) {
        this.topComment = topComment;
    }
}
