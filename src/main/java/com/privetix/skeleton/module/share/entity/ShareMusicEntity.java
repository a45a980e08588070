/*
 * Music content holding a music URL, a target URL, an h5 URL and a duration, on top of the base
 * title, description and thumbnail; the three URL setters chain.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareMusicEntity extends AbsShareEntity {
    private String musicUrl;
    private String targetUrl;
    private String h5Url;
    private int duration;

    public ShareMusicEntity(ShareBuilder builder) {
        super(builder);
    }

    public ShareMusicEntity setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
        return this;
    }

    public ShareMusicEntity setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareMusicEntity setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    /**
     * Returns nothing, so it must be called on its own rather than in a chain; duration stays 0
     * until it runs.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getDuration() {
        return duration;
    }
}
