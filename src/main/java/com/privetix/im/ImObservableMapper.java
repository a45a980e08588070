/*
 * Singleton flatMap function that ignores its input and returns a Flowable emitting one value, 0L,
 * after 300 milliseconds. Each upstream item is thus delayed and replaced by that value.
 */
package com.privetix.im;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class ImObservableMapper implements Function {

    private static final ImObservableMapper INSTANCE = new ImObservableMapper();

    private ImObservableMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return Flowable.timer(300, TimeUnit.MILLISECONDS);
    }
}
