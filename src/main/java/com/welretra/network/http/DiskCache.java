package com.welretra.network.http;

import java.io.File;

import okhttp3.Cache;

/**
 * HTTP response cache in a directory, limited to maxSize bytes.
 */
public class DiskCache {
    final Cache cache;

    public DiskCache(File directory, long maxSize) {
        this.cache = new Cache(directory, maxSize);
    }
}
