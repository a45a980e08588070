package com.welretra.network.api;

/**
 * Client-wide options; isCacheable turns the disk cache on.
 */
public interface RequestOptions {
    String getCacheKey();

    boolean isCacheable();

    boolean isStreamed();
}
