/*
 * Contract for per-request display settings that ImageRequestHelper reads; setters return
 * ImageOptions so calls chain.
 */
package com.privetix.imagelib.module;

import android.graphics.drawable.Drawable;

import com.privetix.imagelib.common.ImageShapeType;

public interface ImageOptions {

    public ImageOptions setRoundedSize(int cornerRadius, int margin);

    public ImageOptions setTag(int tagId, String tag);

    public ImageOptions setCacheEnabled(boolean enabled);

    /**
     * false shows the image at once, without the fade-in.
     */
    public ImageOptions setAnimated(boolean animated);

    public boolean isAnimated();

    /**
     * Resource ids above 0 are preferred; 0 or less makes ImageRequestHelper fall back to the
     * matching drawable.
     */
    public int getLoadingResId();

    public Drawable getPlaceholderDrawable();

    public ImageOptions setEmptyResId(int spaceResId);

    public int getEmptyResId();

    public ImageOptions setErrorResId(int errorResId);

    public Drawable getErrorDrawable();

    public int getErrorResId();

    public Drawable getFailureDrawable();

    /**
     * Width and height override the load size only when both are above 0.
     */
    public int getWidth();

    public int getHeight();

    public ImageShapeType getShape();

    public int getCornerRadius();

    public boolean isCacheEnabled();

    public int getTagId();

    public String getTag();

    public int getMargin();
}
