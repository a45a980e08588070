/*
 * Rx Function bound to a presenter. It turns each Throwable into whatever ImPresenter.mapError
 * returns for it.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Function;

final class ErrorMapper implements Function {
    private final ImPresenter presenter;

    private ErrorMapper(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static Function create(ImPresenter presenter) {
        return new ErrorMapper(presenter);
    }

    /**
     * Because of the cast, only Throwables may reach this mapper.
     */
    @Override
    public Object apply(Object obj) throws Exception {
        return ImPresenter.mapError(this.presenter, (Throwable) obj);
    }
}
