package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

/**
 * Instance method call, so the repository bound at create serves every fetchRestrict, once per
 * String.
 */
final class RefreshStringFunction implements Function {
    private final ImRemoteRepository store;

    private RefreshStringFunction(ImRemoteRepository store) {
        this.store = store;
    }

    public static Function create(ImRemoteRepository store) {
        return new RefreshStringFunction(store);
    }

    @Override
    public Object apply(Object value) throws Exception {
        return this.store.fetchRestrict((String) value);
    }
}
