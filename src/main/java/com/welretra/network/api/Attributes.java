package com.welretra.network.api;

/**
 * Request parameters: key/value pairs put by the caller, read back as a "k=v&k2=v2" tag.
 */
public interface Attributes {
    void put(String key, Object value);

    boolean contains(String key);

    String getTag();
}
