package com.welretra.suit.designpattern.domain.reactive;

import io.reactivex.i_2;
import io.reactivex.l;
import io.reactivex.m;

/**
 * Stateless singleton with raw types, so one instance is shared by all callers regardless of
 * element type.
 */
final class ComposeTransformer implements m {

    private ComposeTransformer() {
    }

    private static final ComposeTransformer INSTANCE = new ComposeTransformer();

    public static m getInstance() {
        return INSTANCE;
    }

    @Override
    public l apply(i_2 upstream) {
        // The subscribe scheduler is passed in before the observe scheduler, and both are read at
        // call time rather than cached.
        return upstream
                .b(RxTransformers.subscribeScheduler)
                .a(RxTransformers.observeScheduler);
    }
}
