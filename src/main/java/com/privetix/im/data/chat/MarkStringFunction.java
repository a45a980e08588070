/*
 * Stateless singleton that runs each emitted String through the static ImRemoteRepository.checked
 * and emits the result. ReadStringFunction, SearchStringFunction and SendStringFunction do the
 * same.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class MarkStringFunction implements Function {
    private static final MarkStringFunction INSTANCE = new MarkStringFunction();

    private MarkStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ImRemoteRepository.checked((String) value);
    }
}
