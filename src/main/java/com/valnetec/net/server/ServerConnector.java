/*
 * Lazily creates a single ServerConnector. Its first connect call builds the ServerTransmitter and
 * registers it with TransmitterRegistry as the listener, together with the ipc choice.
 */
package com.valnetec.net.server;

import android.content.Context;

import com.valnetec.net.aidl.IServiceBinder;

public class ServerConnector {
    private Context context;
    private static ServerConnector instance;
    private ServerTransmitter connection;

    public static ServerConnector getInstance() {
        if(instance == null) {
            synchronized (ServerConnector.class) {
                if(instance == null) {
                    instance = new ServerConnector();
                }
            }
        }
        return instance;
    }

    /**
     * Setup happens only once, while context is still null. Later calls ignore their context and
     * ipc arguments and return the binder of the first transmitter.
     */
    public IServiceBinder connect(Context context, boolean ipc) {
        if (this.context == null) {
            this.context = context;
            connection = new ServerTransmitter(context);
            TransmitterRegistry.setListener(connection);
            TransmitterRegistry.setUseIpc(ipc);
        }
        return connection.getBinder();
    }
}
