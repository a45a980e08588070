/*
 * Image content that stores its source in a single ImageEntity; each setter replaces that entity,
 * so only the last source set is kept. On an instance made with a builder, imageEntity starts
 * null, so a setter must run before any getter.
 */
package com.privetix.skeleton.module.share.entity;

import android.graphics.Bitmap;

import java.io.File;

public class ShareImageEntity extends AbsShareEntity {
    private ImageEntity imageEntity;

    /**
     * Passes a null builder, so build and getBuilder return null, and starts with an empty
     * ImageEntity so getters return defaults.
     */
    public ShareImageEntity() {
        this(null);

        imageEntity = new ImageEntity();
    }

    public ShareImageEntity(ShareBuilder builder) {
        super(builder);
    }

    public ShareImageEntity setUrl(String url) {
        imageEntity = new ImageEntity(url);
        return this;
    }

    public ShareImageEntity setImageRes(int imageRes) {
        imageEntity = new ImageEntity(imageRes);
        return this;
    }

    /**
     * Returns nothing, unlike setUrl and setImageRes, so it cannot be chained.
     */
    public void setFile(File file) {
        imageEntity = new ImageEntity(file);
    }

    public void setBitmap(Bitmap bitmap) {
        imageEntity = new ImageEntity(bitmap);
    }

    public void setBytes(byte[] bytes) {
        imageEntity = new ImageEntity(bytes);
    }

    public String getUrl() {
        return imageEntity.url;
    }

    public int getImageRes() {
        return imageEntity.imageRes;
    }

    public File getFile() {
        return imageEntity.file;
    }

    public Bitmap getBitmap() {
        return imageEntity.bitmap;
    }

    public byte[] getBytes() {
        return imageEntity.bytes;
    }

    public ImageEntity getImageEntity() {
        return imageEntity;
    }
}
