/*
 * Shared, stateless mapper that casts each value to Integer and returns the result of
 * TalkRepository.mapCode.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class IntegerCodeFunction implements Function {
    private static final IntegerCodeFunction INSTANCE = new IntegerCodeFunction();

    private IntegerCodeFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // A value of any other type throws ClassCastException before mapCode is reached.
        return TalkRepository.mapCode((Integer) value);
    }
}
