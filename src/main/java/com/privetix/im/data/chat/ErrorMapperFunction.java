/*
 * Shared, stateless mapper that casts each incoming value to Throwable and returns the result of
 * TalkRepository.mapError.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class ErrorMapperFunction implements Function {
    private static final ErrorMapperFunction INSTANCE = new ErrorMapperFunction();

    private ErrorMapperFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // The input must be a Throwable, and anything else throws ClassCastException before
        // mapError runs.
        return TalkRepository.mapError((Throwable) value);
    }
}
