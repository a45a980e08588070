/*
 * Web page content that adds one link, webUrl, null until setWebUrl runs; setWebUrl chains.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareWebEntity extends AbsShareEntity{
    private String webUrl;

    public ShareWebEntity(ShareBuilder builder) {
        super(builder);
    }

    public ShareWebEntity setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
