package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

/**
 * Holds no state, so INSTANCE is reused; each String is passed to fetchStringL.
 */
final class QueryStringFunction implements Function {
    private static final QueryStringFunction INSTANCE = new QueryStringFunction();

    private QueryStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ImRemoteRepository.fetchStringL((String) value);
    }
}
