/*
 * Immutable share content: all four strings are fixed by the constructor and exposed only through
 * getters, so a change needs a new instance.
 */
package com.privetix.weblibrary.entity;

/**
 * What the page shares: title, description, link and image.
 */
public class ShareEntity {
    private String title;
    private String desc;
    private String url;
    private String imgUrl;

    /**
     * No argument is checked; any may be null.
     */
    public ShareEntity(String title, String desc, String url, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
