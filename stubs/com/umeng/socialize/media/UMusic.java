package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's music media (Umeng share is not served).
 */
public class UMusic extends BaseMediaObject {

    protected int duration;
    protected String targetUrl;
    protected String h5Url;

    public UMusic(String url) {
        super(url);
    }

    /** Sets the duration. */
    public void a(int duration) {
        this.duration = duration;
    }

    /** Sets the page the share opens. */
    public void c(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Sets the H5 page url. */
    public void d(String h5Url) {
        this.h5Url = h5Url;
    }
}
