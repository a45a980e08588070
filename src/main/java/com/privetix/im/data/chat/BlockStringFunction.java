package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

/**
 * Calls requestStringResult on the repository bound at create for each incoming String value.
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
