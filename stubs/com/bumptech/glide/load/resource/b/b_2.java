package com.bumptech.glide.load.resource.b;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Stand-in for Glide's DrawableTransitionOptions
 * (com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions) under its shortened name;
 * that class is final, so only its called factory is handed on.
 */
public final class b_2 {
    private b_2() {
    }

    /** withCrossFade(duration) */
    public static DrawableTransitionOptions a(int duration) {
        return DrawableTransitionOptions.withCrossFade(duration);
    }
}
