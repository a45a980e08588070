/*
 * Holds four int codes. bid, uploadType and publishType have setters only, and blogType has a
 * getter only, so blogType gets its value only by reflection such as Gson.
 */
package com.privetix.skeleton.module.dynamic.entity;

/**
 * A resume to upload.
 */
public class DynamicResumeEntity {
    private int bid;
    private int blogType;
    private int uploadType;
    private int publishType;

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getBlogType() {
        return blogType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }
}
