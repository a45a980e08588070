/*
 * Mapping step bound to one TalkRepository. Each emitted List goes to loadUserInfosRemote, and
 * that call's result becomes the downstream value.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

import java.util.List;

final class BuildListFunction implements Function {
    private final TalkRepository repository;

    private BuildListFunction(TalkRepository repository) {
        this.repository = repository;
    }

    public static Function create(TalkRepository repository) {
        return new BuildListFunction(repository);
    }

    @Override
    public Object apply(Object value) {
        // The cast accepts any List implementation, while other types throw ClassCastException
        // inside apply.
        return this.repository.loadUserInfosRemote((List) value);
    }
}
