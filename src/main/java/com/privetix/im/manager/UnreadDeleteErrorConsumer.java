/*
 * Shared stateless Rx error consumer that forwards each Throwable to
 * ImPresenter.showUnreadDeleteError.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class UnreadDeleteErrorConsumer implements Consumer {
    private static final UnreadDeleteErrorConsumer INSTANCE = new UnreadDeleteErrorConsumer();

    private UnreadDeleteErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * An item that is not a Throwable fails this cast with ClassCastException, so only error
     * channels should use it.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.showUnreadDeleteError((Throwable) obj);
    }
}
