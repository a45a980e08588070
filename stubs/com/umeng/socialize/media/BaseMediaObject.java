package com.umeng.socialize.media;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's media base class (Umeng share is not served): holds what is to be shared.
 */
public abstract class BaseMediaObject {

    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;
    protected final Map<String, Object> extras = new HashMap<>();

    public BaseMediaObject() {
    }

    public BaseMediaObject(String url) {
        this.url = url;
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }

    /** Sets the description. */
    public void a(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Adds an extra value. */
    public void a(String key, Object value) {
        extras.put(key, value);
    }
}
