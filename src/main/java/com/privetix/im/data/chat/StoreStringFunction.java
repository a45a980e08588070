/*
 * Mapper bound to one TalkRepository. Each emitted String goes to that repository's getTalkExtra,
 * and the returned value is emitted downstream.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class StoreStringFunction implements Function {
    private final TalkRepository repository;

    private StoreStringFunction(TalkRepository repository) {
        this.repository = repository;
    }

    public static Function create(TalkRepository repository) {
        return new StoreStringFunction(repository);
    }

    @Override
    public Object apply(Object value) throws Exception {
        // ResolveStringFunction takes the same kind of input but calls hasTalkExtra instead.
        return this.repository.getTalkExtra((String) value);
    }
}
