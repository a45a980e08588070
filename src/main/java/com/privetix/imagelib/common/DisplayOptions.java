/*
 * Mutable ImageOptions holder that ImageRequestHelper reads to configure a Glide request. Each
 * setter stores its values and returns this, so calls chain, and each getter returns the stored
 * value unchanged. Defaults come from the field initialisers: resource ids from ImageConstants,
 * animation and caching on, tag id -1, and no shape, size or drawables until set.
 */
package com.privetix.imagelib.common;

import android.graphics.drawable.Drawable;

import com.privetix.imagelib.ImageConstants;
import com.privetix.imagelib.module.ImageOptions;

public class DisplayOptions implements ImageOptions {

    private Drawable placeholderDrawable;

    private Drawable failureDrawable;

    private Drawable errorDrawable;

    /**
     * Read by getWidth; 0 or less makes ImageRequestHelper skip the size override and request the
     * original width.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * Null until setRoundedSize, so by default ImageRequestHelper.applyShape leaves the request's
     * shape alone.
     */
    private ImageShapeType shape;

    private int cornerRadius;

    private int loadingResId = ImageConstants.ERROR;

    private int errorResId = ImageConstants.LOADING;

    private int emptyResId = ImageConstants.PLACEHOLDER;

    private int margin;

    /**
     * Returned by isAnimated; false makes ImageRequestHelper call dontAnimate on the request.
     */
    private boolean fadeEnabled = true;

    private boolean crossFadeEnabled = true;

    private boolean cacheEnabled = true;

    /**
     * -1 marks no tag; ImageRequestHelper treats the tag as set only when tagId is not -1 and tag
     * is non-null.
     */
    private int tagId = -1;

    private String tag;

    public DisplayOptions() {
        cacheEnabled = true;
    }

    @Override
    public ImageOptions setRoundedSize(int cornerRadius, int margin) {
        // ROUNDED makes applyShape center-crop the image, then apply a RoundedCornersTransform
        // built from these two values.
        shape = ImageShapeType.ROUNDED;
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        return this;
    }

    @Override
    public ImageOptions setTag(int tagId, String tag) {
        this.tagId = tagId;
        this.tag = tag;

        return this;
    }

    /**
     * An id above 0 takes priority over the placeholder drawable in ImageRequestHelper.
     */
    public ImageOptions setLoadingResId(int resId) {
        loadingResId = resId;
        return this;
    }

    @Override
    public ImageOptions setEmptyResId(int emptyResId) {
        this.emptyResId = emptyResId;
        return this;
    }

    @Override
    public ImageOptions setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    @Override
    public ImageOptions setAnimated(boolean animated) {
        fadeEnabled = animated;
        return this;
    }

    @Override
    public boolean isAnimated() {
        return fadeEnabled;
    }

    @Override
    public ImageOptions setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    @Override
    public int getLoadingResId() {
        return loadingResId;
    }

    @Override
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    @Override
    public int getEmptyResId() {
        return emptyResId;
    }

    @Override
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    @Override
    public int getErrorResId() {
        return errorResId;
    }

    @Override
    public Drawable getFailureDrawable() {
        return failureDrawable;
    }

    @Override
    public int getWidth() {
        return imageWidth;
    }

    @Override
    public int getHeight() {
        return imageHeight;
    }

    @Override
    public ImageShapeType getShape() {
        return shape;
    }

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public int getTagId() {
        return tagId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getMargin() {
        return margin;
    }
}
