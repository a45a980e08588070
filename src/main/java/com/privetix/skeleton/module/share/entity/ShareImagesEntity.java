/*
 * Content holding several images as an array of ShareImageEntity; setImages keeps the given array
 * reference and getImages returns it, null until set.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareImagesEntity extends AbsShareEntity{

    private ShareImageEntity[] images;

    public ShareImagesEntity(ShareBuilder builder) {
        super(builder);
    }

    public ShareImagesEntity setImages(ShareImageEntity[] images) {
        this.images = images;
        return this;
    }

    public ShareImageEntity[] getImages() {
        return images;
    }
}
