package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's mini-program media (Umeng share is not served).
 */
public class UMMin extends BaseMediaObject {

    protected String path;
    protected String minId;

    /** url: the web page shown where the mini program cannot open. */
    public UMMin(String url) {
        super(url);
    }

    /** Sets the page path inside the mini program. */
    public void d(String path) {
        this.path = path;
    }

    /** Sets the mini program's id. */
    public void c(String minId) {
        this.minId = minId;
    }
}
