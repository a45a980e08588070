/*
 * Set once by the constructor and exposing no getters, so only reflection can read its two
 * strings.
 */
package com.privetix.weblibrary.entity;

/**
 * One picked medium handed to the page: its image as a data URL and its local path.
 */
public class MediaSelectToJsEntity {
    private String url;
    private String path;

    public MediaSelectToJsEntity(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
