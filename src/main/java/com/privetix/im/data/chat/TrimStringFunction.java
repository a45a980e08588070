package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

/**
 * Shared instance forwarding each String to the static requestCheck; the cast rejects other types.
 */
final class TrimStringFunction implements Function {
    private static final TrimStringFunction INSTANCE = new TrimStringFunction();

    private TrimStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ImRemoteRepository.requestCheck((String) value);
    }
}
