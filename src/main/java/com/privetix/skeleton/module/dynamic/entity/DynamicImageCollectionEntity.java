/*
 * Wraps a post's picture list behind a getter and setter. The list is null, not empty, when the
 * JSON has none.
 */
package com.privetix.skeleton.module.dynamic.entity;

import java.util.List;

/**
 * The pictures of a post; a video post keeps its cover here.
 */
public class DynamicImageCollectionEntity {
    private List<DynamicImageEntity> imageList;

    public List<DynamicImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<DynamicImageEntity> imageList) {
        this.imageList = imageList;
    }
}
