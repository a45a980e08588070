/*
 * Stateless singleton that maps each emitted String through the static
 * TalkRepository.parseTextResult and emits its result.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class ParseKeyFunction implements Function {
    private static final ParseKeyFunction INSTANCE = new ParseKeyFunction();

    private ParseKeyFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // Input that is not a String fails the cast with ClassCastException.
        return TalkRepository.parseTextResult((String) value);
    }
}
