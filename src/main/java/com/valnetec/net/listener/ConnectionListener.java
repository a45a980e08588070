package com.valnetec.net.listener;

/**
 * Told by NetworkClient when the LD login succeeds, the link drops or the server kicks.
 */
public interface ConnectionListener {

    void onLogined(int eid);

    void onDisconnected();

    void onKick(int status);
}
