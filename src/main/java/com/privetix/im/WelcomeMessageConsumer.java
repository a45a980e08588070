package com.privetix.im;

import com.welretra.tools.log.Logger2;

import io.reactivex.functions.Consumer;

/**
 * Singleton consumer for the service-message query in SyncOfflineListener. It ignores the result
 * and only logs under the cocoIm tag that the welcome message exists.
 */
final class WelcomeMessageConsumer implements Consumer {
    private static final WelcomeMessageConsumer INSTANCE = new WelcomeMessageConsumer();

    private WelcomeMessageConsumer() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        Logger2.logWithTag("cocoIm", "客服欢迎消息已存在");
    }
}
