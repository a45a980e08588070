/*
 * Shared stateless Rx error consumer that passes each Throwable to ImPresenter.showCardError.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class CardErrorConsumer implements Consumer {
    private static final CardErrorConsumer INSTANCE = new CardErrorConsumer();

    private CardErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * An item that is not a Throwable fails this cast with ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.showCardError((Throwable) obj);
    }
}
