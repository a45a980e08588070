/*
 * Stateless singleton consumer that logs under the connection log tag for each openId emitted in
 * observeOnline, before the account info fetch; the string itself is neither read nor logged.
 */
package com.privetix.cococonnect.data.repository;

import com.welretra.tools.log.Logger2;

import io.reactivex.functions.Consumer;

@SuppressWarnings("WeakerAccess")
final class StringLogConsumer implements Consumer<String> {

    private static final StringLogConsumer instance = new StringLogConsumer();

    private StringLogConsumer() {
    }

    public static Consumer<String> getInstance() {
        return instance;
    }

    @Override
    public void accept(String s) throws Exception {
        Logger2.logTag(CocoConnectManager.ConnectConstant.TAG, "");
    }
}
