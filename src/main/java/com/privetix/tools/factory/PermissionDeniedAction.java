/*
 * Stateless FlowableOnSubscribe shared as a single instance. Each subscriber immediately receives
 * onError with a Throwable carrying a fixed message, and never receives an item.
 */
package com.privetix.tools.factory;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class PermissionDeniedAction implements FlowableOnSubscribe {
    private static final PermissionDeniedAction INSTANCE = new PermissionDeniedAction();

    private PermissionDeniedAction() {
    }

    public static FlowableOnSubscribe getInstance() {
        return INSTANCE;
    }


    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        // No items are emitted, so the buffer strategy chosen by the caller never holds anything.
        emitter.onError(new Throwable("没有授权"));
    }
}
