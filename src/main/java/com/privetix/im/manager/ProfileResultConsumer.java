/*
 * Rx consumer that captures a presenter, bid and nickname at creation. It passes them, with each
 * raw emitted result, to ImPresenter.handleProfileResult.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class ProfileResultConsumer implements Consumer {
    private final ImPresenter presenter;
    private final String bid;
    private final String nickname;

    private ProfileResultConsumer(ImPresenter presenter, String bid, String nickname) {
        this.presenter = presenter;
        this.bid = bid;
        this.nickname = nickname;
    }

    public static Consumer create(ImPresenter presenter, String bid, String nickname) {
        return new ProfileResultConsumer(presenter, bid, nickname);
    }

    /**
     * The emitted item is handed over as an Object, with no cast in this class.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handleProfileResult(this.presenter, this.bid, this.nickname, obj);
    }
}
