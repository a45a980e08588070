package com.privetix.skeleton.module.findservice.entity;

/**
 * A trick (招式) as the server describes it.
 */
public class TrickEntity {
    public int id;
    public String title;
    /**
     * A {@link TrickType} value.
     */
    public int type;
    public int priceFormat;
    public String coverUrl;
    /**
     * Server status: -1 deleted, 3 removed, 6 to be edited again; other codes are shown normally.
     */
    public int status;
    /** The trick's body as HTML. */
    public String content;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
