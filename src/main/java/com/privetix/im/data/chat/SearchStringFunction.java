/*
 * Stateless singleton that passes each emitted String to the static ImRemoteRepository.checked and
 * emits what it returns.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class SearchStringFunction implements Function {
    private static final SearchStringFunction INSTANCE = new SearchStringFunction();

    private SearchStringFunction() {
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
