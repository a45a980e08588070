/*
 * Holds one like record: an int id, a bid string and a long createTime, all public fields set by
 * the constructor.
 */
package com.privetix.skeleton.module.dynamic.entity;

/**
 * One like of a dynamic.
 */
public class BlogLikeEntity {
    public int id;
    public String bid;
    public long createTime;

    public BlogLikeEntity(int id, String bid, long createTime) {
        this.id = id;
        this.bid = bid;
        this.createTime = createTime;
    }
}
