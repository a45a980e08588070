package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK's emoji (sticker) media (Umeng share is not served): a local image or an image url.
 */
public class UMEmoji extends BaseMediaObject {

    protected UMImage image;

    public UMEmoji(Context context, Bitmap bitmap) {
        image = new UMImage(context, bitmap);
    }

    public UMEmoji(Context context, byte[] bytes) {
        image = new UMImage(context, bytes);
    }

    public UMEmoji(Context context, File file) {
        image = new UMImage(context, file);
    }

    public UMEmoji(Context context, int res) {
        image = new UMImage(context, res);
    }

    public UMEmoji(Context context, String url) {
        super(url);
    }
}
