/*
 * Callback bound to a presenter that forwards each event name and its argument object to
 * ImPresenter.handleEvent.
 */
package com.privetix.im.manager;

import com.valnetec.base.pool.Callback;

final class EventConsumer implements Callback {
    private final ImPresenter presenter;

    private EventConsumer(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static Callback create(ImPresenter presenter) {
        return new EventConsumer(presenter);
    }

    /**
     * args is passed through without inspection or casting.
     */
    @Override
    public void onResult(String event, Object args) {
        ImPresenter.handleEvent(this.presenter, event, args);
    }
}
