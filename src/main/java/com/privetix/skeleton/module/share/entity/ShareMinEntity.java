/*
 * Content with three strings, url, path and minId, each set through a chaining setter and read
 * back unchanged; all stay null until set, and the base class supplies title, description and
 * thumbnail.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareMinEntity extends AbsShareEntity {
    private String url;

    private String path;
    private String minId;

    public ShareMinEntity(ShareBuilder builder) {
        super(builder);
    }

    public ShareMinEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareMinEntity setPath(String path) {
        this.path = path;
        return this;
    }

    public ShareMinEntity setMinId(String minId) {
        this.minId = minId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getMinId() {
        return minId;
    }
}
