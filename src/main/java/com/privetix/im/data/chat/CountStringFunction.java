/*
 * Parses each emitted String into a Response that holds a List of UrlEntity, using
 * ResponseParser.parse with a Gson type token.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

final class CountStringFunction implements Function {
    private final ImRemoteRepository store;

    private CountStringFunction(ImRemoteRepository store) {
        this.store = store;
    }

    public static Function create(ImRemoteRepository store) {
        return new CountStringFunction(store);
    }

    @Override
    public Object apply(Object value) throws Exception {
        // The anonymous TypeToken subclass keeps the full generic type Response<List<UrlEntity>>
        // at runtime, which a plain Class literal cannot express because of erasure.
        return ResponseParser.parse((String) value, new com.google.gson.reflect.TypeToken<com.welretra.suit.designpattern.request.Response<java.util.List<com.privetix.im.base.message.entity.UrlEntity>>>() {
        });
    }
}
