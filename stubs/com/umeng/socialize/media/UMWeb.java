package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web page media (Umeng share is not served).
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
