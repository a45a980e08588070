/*
 * Rx consumer bound to a presenter that forwards each emitted StartServiceEntity to
 * ImPresenter.handleStartService.
 */
package com.privetix.im.manager;

import com.privetix.im.data.entity.StartServiceEntity;

import io.reactivex.functions.Consumer;

final class StartServiceConsumer implements Consumer {
    private final ImPresenter presenter;

    private StartServiceConsumer(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(ImPresenter presenter) {
        return new StartServiceConsumer(presenter);
    }

    /**
     * Items of any other type fail this cast with ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handleStartService(this.presenter, (StartServiceEntity) obj);
    }
}
