package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's video media (Umeng share is not served).
 */
public class UMVideo extends BaseMediaObject {

    protected int duration;
    protected String h5Url;

    public UMVideo(String url) {
        super(url);
    }

    /** Sets the duration. */
    public void a(int duration) {
        this.duration = duration;
    }

    /** Sets the H5 page url. */
    public void c(String h5Url) {
        this.h5Url = h5Url;
    }
}
