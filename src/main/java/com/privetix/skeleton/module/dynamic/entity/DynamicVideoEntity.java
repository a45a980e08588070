/*
 * Holds a video post's cover and src as strings with getters only. Since there are no setters or
 * constructor, they are filled only by deserialisation.
 */
package com.privetix.skeleton.module.dynamic.entity;

/**
 * A video blog's video: its cover image url and the video's url.
 */
public class DynamicVideoEntity {
    private String cover;
    private String src;

    public String getSrc() {
        return src;
    }

    public String getCover() {
        return cover;
    }
}
