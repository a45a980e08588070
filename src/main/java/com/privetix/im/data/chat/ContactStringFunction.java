/*
 * Maps each emitted String through ResponseParser.parseResponse with Object.class as the target
 * type. The repository given to create is stored in a field when the function is built.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

final class ContactStringFunction implements Function {
    private final ImRemoteRepository store;

    private ContactStringFunction(ImRemoteRepository store) {
        this.store = store;
    }

    public static Function create(ImRemoteRepository store) {
        return new ContactStringFunction(store);
    }

    @Override
    public Object apply(Object value) throws Exception {
        // Any exception from parsing leaves apply and ends the stream with that error.
        return ResponseParser.parseResponse((String) value, Object.class);
    }
}
