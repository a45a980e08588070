/*
 * Stateless singleton consumer that writes a fixed success message under the connection log tag
 * for each account info it receives; observeOnline runs it after the account info fetch and before
 * the connect request, and the info's content is not read.
 */
package com.privetix.cococonnect.data.repository;

import com.privetix.cococonnect.data.entity.CocoAccountInfo;
import com.welretra.tools.log.Logger2;

import io.reactivex.functions.Consumer;

@SuppressWarnings("WeakerAccess")
final class ConnectedLogConsumer implements Consumer<CocoAccountInfo> {

    private static final ConnectedLogConsumer instance = new ConnectedLogConsumer();

    private ConnectedLogConsumer() {
    }

    public static Consumer<CocoAccountInfo> getInstance() {
        return instance;
    }

    @Override
    public void accept(CocoAccountInfo info) throws Exception {
        Logger2.logTag(CocoConnectManager.ConnectConstant.TAG, "花火登录成功 ");
    }
}
