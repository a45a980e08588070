/*
 * Stateless singleton consumer that logs under the connection log tag once per login result;
 * observeOnline attaches it after the timeout, so it fires only for a result delivered in time,
 * and the Boolean value is not read.
 */
package com.privetix.cococonnect.data.repository;

import com.welretra.tools.log.Logger2;

import io.reactivex.functions.Consumer;

@SuppressWarnings("WeakerAccess")
final class LoginLogConsumer implements Consumer<Boolean> {

    private static final LoginLogConsumer instance = new LoginLogConsumer();

    private LoginLogConsumer() {
    }

    public static Consumer<Boolean> getInstance() {
        return instance;
    }

    @Override
    public void accept(Boolean result) throws Exception {
        Logger2.logTag(CocoConnectManager.ConnectConstant.TAG, "");
    }
}
