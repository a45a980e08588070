/*
 * Mapper bound to one TalkRepository. Each emitted String goes to that repository's hasTalkExtra,
 * and the returned value is emitted downstream.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class ResolveStringFunction implements Function {
    private final TalkRepository repository;

    private ResolveStringFunction(TalkRepository repository) {
        this.repository = repository;
    }

    public static Function create(TalkRepository repository) {
        return new ResolveStringFunction(repository);
    }

    @Override
    public Object apply(Object value) throws Exception {
        // StoreStringFunction takes the same kind of input but calls getTalkExtra instead.
        return this.repository.hasTalkExtra((String) value);
    }
}
