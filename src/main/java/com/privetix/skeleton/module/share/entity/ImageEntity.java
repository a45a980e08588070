/*
 * Holds one image source; each constructor fills a single field and leaves the rest at their
 * defaults (null, or 0 for imageRes), so a reader tells the source by which field is set.
 */
package com.privetix.skeleton.module.share.entity;

import android.graphics.Bitmap;

import java.io.File;

public class ImageEntity {

    public String url;
    public int imageRes;
    public File file;
    public Bitmap bitmap;
    public byte[] bytes;

    public ImageEntity() {}

    public ImageEntity(String url) {
        this.url = url;
    }

    public ImageEntity(int imageRes) {
        this.imageRes = imageRes;
    }

    public ImageEntity(File file) {
        this.file = file;
    }

    public ImageEntity(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageEntity(byte[] bytes) {
        this.bytes = bytes;
    }
}
