/*
 * Singleton RxJava consumer that refreshes the IM repository whatever value it receives.
 * ConnectStatusListener uses it as the one-second timer's subscriber.
 */
package com.privetix.im;

import com.privetix.im.inject.ImComponentHolder;

import io.reactivex.functions.Consumer;

final class ImTimerConsumer implements Consumer {
    private static final ImTimerConsumer INSTANCE = new ImTimerConsumer();

    private ImTimerConsumer() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        ImComponentHolder.getImRepository().refresh();
    }
}
