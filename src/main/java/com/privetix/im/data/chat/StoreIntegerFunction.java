/*
 * Mapper bound to one ImRemoteRepository. Each emitted Integer is passed to that repository's
 * removeMessage, and its return value becomes the emission.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class StoreIntegerFunction implements Function {
    private final ImRemoteRepository store;

    private StoreIntegerFunction(ImRemoteRepository store) {
        this.store = store;
    }

    public static Function create(ImRemoteRepository store) {
        return new StoreIntegerFunction(store);
    }

    @Override
    public Object apply(Object value) throws Exception {
        // A null store throws NullPointerException here, because removeMessage is an instance
        // call.
        return this.store.removeMessage((Integer) value);
    }
}
