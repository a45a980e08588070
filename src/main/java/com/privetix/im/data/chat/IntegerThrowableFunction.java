/*
 * Shared BiFunction that takes an Integer code and a Throwable, in that order, and returns the
 * result of TalkRepository.handleError for the pair.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.BiFunction;

final class IntegerThrowableFunction implements BiFunction {
    private static final IntegerThrowableFunction INSTANCE = new IntegerThrowableFunction();

    private IntegerThrowableFunction() {
    }

    public static BiFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object code, Object error) throws Exception {
        // Argument order matters: the first value must be the Integer and the second the
        // Throwable, or the casts fail.
        return TalkRepository.handleError((Integer) code, (Throwable) error);
    }
}
