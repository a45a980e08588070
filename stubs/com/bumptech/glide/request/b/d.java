package com.bumptech.glide.request.b;

import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for Glide's Transition (com.bumptech.glide.request.transition.Transition) under its
 * shortened name.
 */
public interface d<R> extends Transition<R> {
}
