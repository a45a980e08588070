/*
 * Shared stateless Rx error consumer that forwards each Throwable to ImPresenter.showProfileError.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class ProfileErrorConsumer implements Consumer {
    private static final ProfileErrorConsumer INSTANCE = new ProfileErrorConsumer();

    private ProfileErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * An item that is not a Throwable fails this cast with ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.showProfileError((Throwable) obj);
    }
}
