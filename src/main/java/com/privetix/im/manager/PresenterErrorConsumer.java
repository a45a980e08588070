/*
 * Rx error consumer bound to one presenter that forwards each Throwable to
 * ImPresenter.handleError. The shared error consumers in this package need no presenter.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class PresenterErrorConsumer implements Consumer {
    private final ImPresenter presenter;

    private PresenterErrorConsumer(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(ImPresenter presenter) {
        return new PresenterErrorConsumer(presenter);
    }

    /**
     * The cast makes a non-Throwable item fail with ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handleError(this.presenter, (Throwable) obj);
    }
}
