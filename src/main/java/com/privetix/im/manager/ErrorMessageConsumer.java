/*
 * Shared Rx error consumer used by ImNavigator.openProfile. Each Throwable goes to
 * ImNavigator.showVoiceError, which shows its message as a toast.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Consumer;

final class ErrorMessageConsumer implements Consumer {
    private static final ErrorMessageConsumer INSTANCE = new ErrorMessageConsumer();

    private ErrorMessageConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) throws Exception {
        ImNavigator.showVoiceError((Throwable) obj);
    }
}
