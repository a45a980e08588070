package com.bumptech.glide.request.a;

import com.bumptech.glide.request.b.d;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for Glide's SimpleTarget (com.bumptech.glide.request.target.SimpleTarget) under its
 * shortened name. Glide's onResourceReady is handed on with the transition seen as a {@link d}.
 */
public abstract class f<Z> extends SimpleTarget<Z> implements h<Z> {

    public f(int width, int height) {
        super(width, height);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        onResourceReady(resource, transition == null ? null : wrap(transition));
    }

    public abstract void onResourceReady(Z resource, d<? super Z> transition);

    private static <R> d<R> wrap(final Transition<R> transition) {
        return new d<R>() {
            @Override
            public boolean transition(R current, ViewAdapter adapter) {
                return transition.transition(current, adapter);
            }
        };
    }
}
