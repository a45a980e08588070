package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

/**
 * Parses each incoming String as a Response<Object>, as ContactStringFunction does; the repository
 * bound at create is kept but not called.
 */
final class BlockStringFunction implements Function {
    private final ImRemoteRepository store;

    private BlockStringFunction(ImRemoteRepository store) {
        this.store = store;
    }

    public static Function create(ImRemoteRepository store) {
        return new BlockStringFunction(store);
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ResponseParser.parseResponse((String) value, Object.class);
    }
}
