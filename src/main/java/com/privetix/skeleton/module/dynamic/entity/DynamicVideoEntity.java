package com.privetix.skeleton.module.dynamic.entity;

/**
 * A video blog's video: its cover image url.
 */
public class DynamicVideoEntity {
    private String cover;

    public String getCover() {
        return cover;
    }
}
