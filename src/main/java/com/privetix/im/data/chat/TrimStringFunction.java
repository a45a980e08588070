/*
 * Singleton mapper that turns each emitted String into an InteractiveUnreadEntity through
 * ResponseParser.parse.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

final class TrimStringFunction implements Function {
    /**
     * Created once when the class loads, and instance returns this same object each time, which is
     * possible because apply uses no fields.
     */
    private static final TrimStringFunction INSTANCE = new TrimStringFunction();

    private TrimStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ResponseParser.parse((String) value, com.privetix.im.data.entity.InteractiveUnreadEntity.class);
    }
}
