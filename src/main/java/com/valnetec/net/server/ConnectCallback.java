/*
 * Single callback that receives a connection's ldip, port, md5, token and two further values.
 */
package com.valnetec.net.server;

public interface ConnectCallback {
    public void onConnect(String ldip, int port, Object tt, String md5, long tt2, String token);
}
