/*
 * Parses each emitted String into a Response that holds a List of OrderEntity, using
 * ResponseParser.parse with a Gson type token. The repository passed to create is stored in a
 * field.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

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
        // The anonymous TypeToken subclass keeps the full generic type Response<List<OrderEntity>>
        // at runtime, which a Class literal cannot carry because of erasure.
        return ResponseParser.parse((String) value, new com.google.gson.reflect.TypeToken<com.welretra.suit.designpattern.request.Response<java.util.List<com.privetix.skeleton.module.order.entity.OrderEntity>>>() {
        });
    }
}
