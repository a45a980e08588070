/*
 * Stateless singleton that maps each emitted String through the static
 * TalkRepository.parseCountResult and emits what that call returns.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class NormalizeKeyFunction implements Function {
    private static final NormalizeKeyFunction INSTANCE = new NormalizeKeyFunction();

    private NormalizeKeyFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // Input that is not a String fails the cast with ClassCastException.
        return TalkRepository.parseCountResult((String) value);
    }
}
