package com.bumptech.glide.request.a;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide's Target (com.bumptech.glide.request.target.Target) under its shortened name.
 */
public interface h<R> extends Target<R> {
}
