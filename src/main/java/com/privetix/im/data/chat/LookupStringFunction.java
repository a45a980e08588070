/*
 * Stateless singleton that maps each String through the static TalkRepository.parseStringResult,
 * and the returned object becomes the next emission.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class LookupStringFunction implements Function {
    private static final LookupStringFunction INSTANCE = new LookupStringFunction();

    private LookupStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // Input that is not a String fails the cast with ClassCastException.
        return TalkRepository.parseStringResult((String) value);
    }
}
