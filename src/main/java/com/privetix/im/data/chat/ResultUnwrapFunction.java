package com.privetix.im.data.chat;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Stateless singleton; input must be a Flowable instance, which unwrapResult turns into the emitted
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
        return TalkRepository.unwrapResult((Flowable) value);
    }
}
