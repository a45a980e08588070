package com.valnetec.net;

import android.content.Context;

import com.valnetec.net.server.ServerConnection;

/**
 * NetworkConfig as the messaging SDK builds it; the connection is its account logic. isDebug is
 * taken for the SDK's signature and not kept.
 */
public class NetConfig extends NetworkConfig {

    public final ServerConnection serverConnection;

    public NetConfig(Context context, boolean isDebug, ServerConnection connection) {
        super(context, connection);
        this.serverConnection = connection;
    }

    public NetConfig(NetConfig config) {
        super(config);
        this.serverConnection = config.serverConnection;
    }
}
