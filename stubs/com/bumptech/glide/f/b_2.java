package com.bumptech.glide.f;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;

/**
 * Stand-in for Glide's ObjectKey (com.bumptech.glide.signature.ObjectKey) under its shortened
 * name; ObjectKey is final, so this wraps one.
 */
public final class b_2 implements Key {
    private final ObjectKey key;

    public b_2(Object object) {
        key = new ObjectKey(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && key.equals(((b_2) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
