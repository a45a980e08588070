package com.privetix.im.data.chat;

import io.reactivex.c_2;
import io.reactivex.functions.Function;

/**
 * Stateless singleton; input must be a c_2 instance, which unwrapResult turns into the emitted
 * value.
 */
final class ResultUnwrapFunction implements Function {
    private static final ResultUnwrapFunction INSTANCE = new ResultUnwrapFunction();

    private ResultUnwrapFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return TalkRepository.unwrapResult((c_2) value);
    }
}
