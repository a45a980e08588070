/*
 * Load callbacks given the URI and view; createBitmapTarget fires start, success with the bitmap,
 * and failure with a message.
 */
package com.privetix.imagelib.module;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
    public void onLoadStarted(String imageUri, View view);

    public void onLoadComplete(String imageUri,  View view, Bitmap bitmap);

    public void onLoadFailed(String imageUri, View view, String msg);
}
