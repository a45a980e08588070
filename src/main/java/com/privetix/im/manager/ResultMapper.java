/*
 * Rx Function bound to a presenter. It takes each emitted Flowable and returns what
 * ImPresenter.mapResult makes of it.
 */
package com.privetix.im.manager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

final class ResultMapper implements Function {
    private final ImPresenter presenter;

    private ResultMapper(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static Function create(ImPresenter presenter) {
        return new ResultMapper(presenter);
    }

    /**
     * The input must be a Flowable, or the cast throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) throws Exception {
        return ImPresenter.mapResult(this.presenter, (Flowable) obj);
    }
}
