/*
 * Stateless singleton that runs each emitted String through the static ImRemoteRepository.checked
 * and emits the result, exactly as MarkStringFunction does.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class ReadStringFunction implements Function {
    private static final ReadStringFunction INSTANCE = new ReadStringFunction();

    private ReadStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // Input that is not a String fails the cast with ClassCastException.
        return ImRemoteRepository.checked((String) value);
    }
}
