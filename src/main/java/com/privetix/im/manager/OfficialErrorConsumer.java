/*
 * Shared stateless Rx error consumer that forwards each Throwable to
 * ImPresenter.showOfficialError.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class OfficialErrorConsumer implements Consumer {
    private static final OfficialErrorConsumer INSTANCE = new OfficialErrorConsumer();

    private OfficialErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * An item that is not a Throwable fails this cast with ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.showOfficialError((Throwable) obj);
    }
}
