/*
 * Video content with a video URL, an h5 URL and a duration, each set through a setter that returns
 * this for chaining; duration is 0 and the URLs null until set. No value is checked, so a negative
 * duration is kept as given.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareVideoEntity extends AbsShareEntity {
    private String videoUrl;
    private int duration;
    private String h5Url;

    public ShareVideoEntity(ShareBuilder builder) {
        super(builder);
    }

    public ShareVideoEntity setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public ShareVideoEntity setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ShareVideoEntity setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getH5Url() {
        return h5Url;
    }
}
