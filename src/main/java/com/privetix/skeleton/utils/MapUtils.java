/*
 * Treats a map as a single key-value pair: create puts one pair in a new HashMap, and getKey and
 * getValue read the entry each iterator yields first.
 */
package com.privetix.skeleton.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps used as pairs: one entry, its key and its value.
 */
public class MapUtils {

    /** A mutable one-entry map; key and value may be null. */
    public static <K, V> Map<K, V> create(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The first key, or null when the map is null or empty. */
    public static <K, V> K getKey(Map<K, V> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // A map from create holds one entry, so this and getValue read the same pair; on a larger
        // map the result follows the map's own iteration order.
        return map.keySet().iterator().next();
    }

    /** The first value, or null when the map is null or empty. */
    public static <K, V> V getValue(Map<K, V> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.values().iterator().next();
    }
}
