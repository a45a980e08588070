/*
 * Link lifecycle callbacks for handshake, connected and disconnected events, implemented by
 * LoginManager.
 */
package com.valnetec.net.server;

public interface ConnectionListener {
    void onHandshake();

    void onDisconnected();

    void onConnected();
}
