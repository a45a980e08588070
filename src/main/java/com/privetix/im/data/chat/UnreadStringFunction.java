/*
 * Singleton mapper that turns each emitted String into a GuildChatRestrictEntity through
 * ResponseParser.parse.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

final class UnreadStringFunction implements Function {
    /**
     * Created once when the class loads, and instance returns this same object each time, which is
     * possible because apply uses no fields.
     */
    private static final UnreadStringFunction INSTANCE = new UnreadStringFunction();

    private UnreadStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ResponseParser.parse((String) value, com.privetix.im.data.entity.GuildChatRestrictEntity.class);
    }
}
