/*
 * Rx consumer holding a presenter and a bid. It passes each emitted PushCallEntity, with both, to
 * ImPresenter.handlePushCall.
 */
package com.privetix.im.manager;

import com.privetix.skeleton.module.im.entity.PushCallEntity;

import io.reactivex.functions.Consumer;

final class PushCallConsumer implements Consumer {
    private final ImPresenter presenter;
    private final String bid;

    private PushCallConsumer(ImPresenter presenter, String bid) {
        this.presenter = presenter;
        this.bid = bid;
    }

    public static Consumer create(ImPresenter presenter, String bid) {
        return new PushCallConsumer(presenter, bid);
    }

    /**
     * The bid is fixed at creation, so each consumer serves one bid. A non-PushCallEntity item
     * throws ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handlePushCall(this.presenter, this.bid, (PushCallEntity) obj);
    }
}
