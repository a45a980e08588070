/*
 * Shared Rx error consumer that prints each Throwable's stack trace and does nothing else.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class StackTraceConsumer implements Consumer {
    private static final StackTraceConsumer INSTANCE = new StackTraceConsumer();

    private StackTraceConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the other consumers in this package, it declares no checked exception.
     */
    @Override
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
