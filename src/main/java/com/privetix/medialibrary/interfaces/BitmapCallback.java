/*
 * View contract through which ThumbnailPresenter delivers an extracted thumbnail bitmap.
 */
package com.privetix.medialibrary.interfaces;

import android.graphics.Bitmap;

import com.privetix.base.view.activity.ViewMarker;

public interface BitmapCallback extends ViewMarker{

    void showBitmap(Bitmap bitmap);
}
