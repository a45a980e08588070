/*
 * Request options whose getters each return a constant: one fixed cache key, and every request
 * reported as cacheable and streamed.
 */
package com.privetix.skeleton.network;

import com.welretra.network.api.RequestOptions;

public class HttpConfig implements RequestOptions {
    @Override
    public String getCacheKey() {
        return "http://sampleapp.example";
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isStreamed() {
        return true;
    }
}
