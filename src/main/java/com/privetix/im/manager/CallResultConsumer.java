/*
 * Rx consumer bound to one ImPresenter. It forwards each emitted CallEntity, together with that
 * presenter, to ImPresenter.handleCallEntity.
 */
package com.privetix.im.manager;

import com.privetix.skeleton.module.im.entity.CallEntity;

import io.reactivex.functions.Consumer;

final class CallResultConsumer implements Consumer {
    private final ImPresenter presenter;

    private CallResultConsumer(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(ImPresenter presenter) {
        return new CallResultConsumer(presenter);
    }

    /**
     * Calls a static method that takes the presenter as an argument rather than calling a method
     * on it.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handleCallEntity(this.presenter, (CallEntity) obj);
    }
}
