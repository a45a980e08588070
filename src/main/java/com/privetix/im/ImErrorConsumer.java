/*
 * Singleton RxJava error consumer that passes the Throwable to ImServiceImpl.onSyncError, which
 * refreshes the IM repository.
 */
package com.privetix.im;

import io.reactivex.functions.Consumer;

final class ImErrorConsumer implements Consumer {
    private static final ImErrorConsumer INSTANCE = new ImErrorConsumer();

    private ImErrorConsumer() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        ImServiceImpl.onSyncError((Throwable) o);
    }
}
