package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's share content (Umeng share is not served).
 */
public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;
    public UMImage[] mMedias;
}
