/*
 * Shared base for the content objects a ShareBuilder hands out: it holds title, description,
 * thumbnail and extras, and keeps a link back to the builder that created it. Setters return this
 * so calls chain, and build returns that builder to end the chain.
 */
package com.privetix.skeleton.module.share.entity;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsShareEntity {

    private String title;
    private String description;
    private ImageEntity thumbImage;
    private Map<String, Object> extras;
    private ShareBuilder mBuilder;

    public AbsShareEntity(ShareBuilder builder) {
        this.mBuilder = builder;
    }

    public AbsShareEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public AbsShareEntity setDescription(String description) {
        this.description = description;
        return this;
    }

    public AbsShareEntity setThumbImage(ImageEntity imageEntity) {
        this.thumbImage = imageEntity;
        return this;
    }

    /**
     * The map is created on the first call, so getExtras returns null until addExtra runs; a
     * repeated key replaces the earlier value.
     */
    public AbsShareEntity addExtra(String key, Object object) {
        if (extras == null) extras = new HashMap<>();
        extras.put(key, object);
        return this;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public ShareBuilder getBuilder() {
        return mBuilder;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ImageEntity getThumbImage() {
        return thumbImage;
    }

    /**
     * Returns the builder given to the constructor, which is null for entities made without one.
     */
    public ShareBuilder build() {
        return mBuilder;
    }
}
