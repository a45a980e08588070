/*
 * Mapping step for RxJava that casts each incoming value to ArrayList and passes it to the bound
 * repository's processUnreadMessages, emitting whatever that call returns.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

import java.util.ArrayList;

final class ArrayListFunction implements Function {
    private final TalkRepository repository;

    private ArrayListFunction(TalkRepository repository) {
        this.repository = repository;
    }

    public static Function create(TalkRepository repository) {
        return new ArrayListFunction(repository);
    }

    @Override
    public Object apply(Object value) {
        // Input of any other type fails the cast with ClassCastException, which ends the stream
        // with an error.
        return this.repository.processUnreadMessages((ArrayList) value);
    }
}
