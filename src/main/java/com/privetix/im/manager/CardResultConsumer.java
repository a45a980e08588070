/*
 * Rx consumer that captures a presenter, bid and nickname at creation. It passes them, with each
 * raw emitted result, to ImPresenter.handleCardResult.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class CardResultConsumer implements Consumer {
    private final ImPresenter presenter;
    private final String bid;
    private final String nickname;

    private CardResultConsumer(ImPresenter presenter, String bid, String nickname) {
        this.presenter = presenter;
        this.bid = bid;
        this.nickname = nickname;
    }

    public static Consumer create(ImPresenter presenter, String bid, String nickname) {
        return new CardResultConsumer(presenter, bid, nickname);
    }

    /**
     * The item is handed over as an Object, with no cast in this class.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handleCardResult(this.presenter, this.bid, this.nickname, obj);
    }
}
