package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for Glide's RequestOptions under its shortened name: the shortened methods the tree
 * calls hand on to the real ones.
 */
public class f extends RequestOptions {

    /** placeholder */
    public f a(int resourceId) {
        placeholder(resourceId);
        return this;
    }

    public f a(Drawable drawable) {
        placeholder(drawable);
        return this;
    }

    /** error */
    public f b(int resourceId) {
        error(resourceId);
        return this;
    }

    public f b(Drawable drawable) {
        error(drawable);
        return this;
    }

    /** fallback */
    public f c(int resourceId) {
        fallback(resourceId);
        return this;
    }

    public f c(Drawable drawable) {
        fallback(drawable);
        return this;
    }

    /** override */
    public f a(int width, int height) {
        override(width, height);
        return this;
    }

    /** transform */
    public f a(Transformation<Bitmap> transformation) {
        transform(transformation);
        return this;
    }

    /** signature */
    public f b(Key signature) {
        signature(signature);
        return this;
    }

    /** diskCacheStrategy */
    public f b(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return this;
    }

    /** centerCrop */
    public f f() {
        centerCrop();
        return this;
    }

    /** dontAnimate */
    public f i() {
        dontAnimate();
        return this;
    }
}
