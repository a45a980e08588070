/*
 * Stateless singleton error hook that hands every Throwable it receives to
 * CocoConnectManager.handleAccountError; used as a doOnError hook, it lets the error keep flowing
 * downstream after the check.
 */
package com.privetix.cococonnect.data.repository;

import io.reactivex.functions.Consumer;

@SuppressWarnings("WeakerAccess")
final class AccountErrorConsumer implements Consumer<Throwable> {

    private static final AccountErrorConsumer instance = new AccountErrorConsumer();

    private AccountErrorConsumer() {
    }

    public static Consumer<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void accept(Throwable t) throws Exception {
        CocoConnectManager.handleAccountError(t);
    }
}
