/*
 * Stateless shared Rx error consumer that forwards each Throwable to ImPresenter.showCallError.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class CallErrorConsumer implements Consumer {
    private static final CallErrorConsumer INSTANCE = new CallErrorConsumer();

    private CallErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * One instance serves every subscription because it holds no fields.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.showCallError((Throwable) obj);
    }
}
