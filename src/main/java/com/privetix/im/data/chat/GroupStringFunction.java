/*
 * Mapper bound to one ImRemoteRepository. Each emitted String goes to that repository's instance
 * method checkResponse, and its result is emitted.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class GroupStringFunction implements Function {
    private final ImRemoteRepository store;

    private GroupStringFunction(ImRemoteRepository store) {
        this.store = store;
    }

    public static Function create(ImRemoteRepository store) {
        return new GroupStringFunction(store);
    }

    @Override
    public Object apply(Object value) {
        // This calls an instance method, unlike the static checked used by ReadStringFunction, so
        // a null store makes this line throw NullPointerException.
        return this.store.checkResponse((String) value);
    }
}
