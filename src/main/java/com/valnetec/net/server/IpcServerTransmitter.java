/*
 * Lets client processes drive a login connection over Android binder IPC and passes connection
 * events back to them. Clients call the IpcServiceBinder stub returned by asBinder to register a
 * ClientCallback, connect, disconnect, report app status or send data, and each request is handed
 * to LoginManager or AscManager. Events arriving through the Transmitter methods are broadcast to
 * every registered client, and clients that fail the liveness check are dropped along the way.
 * Outgoing data may arrive in chunks, which the stub buffers and joins, while incoming data is
 * split into chunks before it crosses the binder.
 */
package com.valnetec.net.server;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.Callbacks;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.ClientCallback;
import com.valnetec.net.aidl.IServiceBinder;
import com.valnetec.net.codec.DataChunker;
import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.server.Transmitters.Transmitter;

import java.util.ArrayList;
import java.util.List;

public class IpcServerTransmitter implements Transmitter {

    /**
     * Computed once at construction and appended to every connect request, so both connect methods
     * send the same value.
     */
    private final String appMd5;
    private final Context context;
    private final IpcServiceBinder binder;
    /**
     * The one client registry, shared by all broadcasts and by the stub's register and unregister
     * calls.
     */
    private final ClientBinderDeathRecipient clients;

    public IpcServerTransmitter(Context context) {
        this.context = context;
        this.binder = new IpcServiceBinder();
        this.clients = new ClientBinderDeathRecipient(context);
        this.appMd5 = MessageUtil.getAppSignatureMd5(context);
        // LoginManager is initialised with the context here, on every construction, before any
        // binder call can reach logout, startConnect or setAppState.
        LoginManager.getInstance().init(this.context);
    }

    @Override
    public void onReady() {
        // Hands the ready event to the client registry instead of broadcasting a callback.
        clients.executeStickyTestaments();
    }

    @Override
    public void onDisconnected() {
        // Each broadcast follows this pattern: a live client gets the call; a client that fails
        // isClientAlive is unregistered in the same pass and not called; a RemoteException from
        // one client is logged and the pass goes on to the next client. The callback returns false
        // for every client.
        clients.broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
            @Override
            public Boolean call(ClientCallback t, Object arg) {
                if (clients.isClientAlive(t)) {
                    try {
                        t.onDisconnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitterIPC", "onDisconnected RemoteException ", e);
                    }
                } else {
                    clients.unregisterClient(t);
                }
                return false;
            }
        });
    }

    @Override
    public void onLogined(final int code) {
        // Same per-client pattern as onDisconnected; the login code is passed on unchanged.
        clients.broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
            @Override
            public Boolean call(ClientCallback t, Object arg) {
                if (clients.isClientAlive(t)) {
                    try {
                        t.onLogined(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitterIPC", "onLogined RemoteException ", e);
                    }
                } else {
                    clients.unregisterClient(t);
                }
                return false;
            }
        });
    }

    @Override
    public void onKick(final int reason) {
        // Same per-client pattern; the kick reason is passed on unchanged.
        clients.broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
            @Override
            public Boolean call(ClientCallback t, Object arg) {
                if (clients.isClientAlive(t)) {
                    try {
                        t.onKick(reason);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitterIPC", "onKick RemoteException ", e);
                    }
                } else {
                    clients.unregisterClient(t);
                }
                return false;
            }
        });
    }

    @Override
    public void onReceive(byte[] data, int offsetPos, int total) {
        // Only whole arrays are accepted here, because this class does its own chunking in
        // onReceive(byte[]).
        throw new UnsupportedOperationException("please call onReceive(byte[])");
    }

    @Override
    public void onReceive(final byte[] data) {
        clients.broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
            @Override
            public Boolean call(ClientCallback t, Object arg) {
                if (clients.isClientAlive(t)) {
                    try {
                        // Null and empty data each go out as a single call with offset 0 and total
                        // 0, so the client never waits for further chunks.
                        if (data == null) {
                            t.onReceive(null, 0, 0);
                        } else if (data.length == 0) {
                            t.onReceive(data, 0, 0);
                        } else {
                            // the payload crosses the binder in chunks, each with its offset and the full length
                            List<byte[]> samples = DataChunker.split(data);
                            int offset = 0;
                            for (byte[] bytes : samples) {
                                // Each chunk carries its start offset and the full length. If
                                // split gave chunks of 4, 4 and 2 bytes for a 10-byte array, the
                                // calls would be (chunk, 0, 10), (chunk, 4, 10) and (chunk, 8,
                                // 10).
                                t.onReceive(bytes, offset, data.length);
                                offset += bytes.length;
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitterIPC", "onReceive 1 params RemoteException ",
                                e);
                    }
                } else {
                    clients.unregisterClient(t);
                }
                return false;
            }
        });
    }

    @Override
    public void onStartGetToken() {
        clients.broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
            @Override
            public Boolean call(ClientCallback t, Object arg) {
                if (clients.isClientAlive(t)) {
                    try {
                        t.onStartGetToken();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitterIPC", "onStartGetToken RemoteException ", e);
                    }
                } else {
                    clients.unregisterClient(t);
                }
                return false;
            }
        });
    }

    @Override
    public void onTryAutoLogin() {
        clients.broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
            @Override
            public Boolean call(ClientCallback t, Object arg) {
                if (clients.isClientAlive(t)) {
                    try {
                        t.onTryAutoLogin();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitterIPC", "onTryAutoLogin RemoteException ", e);
                    }
                } else {
                    clients.unregisterClient(t);
                }
                return false;
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * The binder stub that remote clients call; it shares the outer class's client registry and
     * appMd5.
     */
    private class IpcServiceBinder extends IServiceBinder.ServiceBinderStub {

        /**
         * Holds chunks between sendData calls; it is one list for the whole stub, so one message
         * must finish before the next one starts at offset 0.
         */
        private final List<byte[]> packets = new ArrayList<>();

        @Override
        public boolean registerClient(ClientCallback binder, BinderTestament testament)
                throws RemoteException {
            Logger2.info("ServerTransmitterIPC",
                    "ServiceBinder registerClient binder = %s,testament = %s", binder, testament);
            // A null callback is refused with false and never reaches the registry.
            if (binder != null) {
                return clients.registerClient(binder, testament);
            }
            return false;
        }

        @Override
        public boolean unregisterClient(ClientCallback binder) throws RemoteException {
            Logger2.info("ServerTransmitterIPC", "ServiceBinder unregisterClient binder = %s",
                    binder);
            if (binder != null) {
                return clients.unregisterClient(binder);
            }
            return false;
        }

        @Override
        public void disconnectLd() throws RemoteException {
            Logger2.info("ServerTransmitterIPC", "ServiceBinder disconnectLd");
            // Disconnecting is a plain logout, with no broadcast sent from here.
            LoginManager.getInstance().logout();
        }

        @Override
        public void connectLd(String ip, int port, int nUserID, String uniqKey, long ts,
                              String sign)
                throws RemoteException {
            // The sign argument is logged as "***" while the real value is passed to startConnect.
            Logger2.info("ServerTransmitterIPC",
                    "ServiceBinder connectLd ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s,mAppMd5 = %s",
                    ip, port, nUserID, uniqKey, ts, "***", appMd5);
            LoginManager.getInstance()
                        .startConnect(ip, port, nUserID, uniqKey, ts, sign, appMd5);
        }

        @Override
        public void connectLdOfStringUid(String ip, int port, String nUserID, String uniqKey,
                                         long ts, String sign)
                throws RemoteException {

            Logger2.info("ServerTransmitterIPC",
                    "ServiceBinder connectLdOfStringUid ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s,mAppMd5 = %s",
                    ip, port, nUserID, uniqKey, ts, "***", appMd5);
            // The string user id takes the same startConnect path as connectLd, with the same
            // appMd5.
            LoginManager.getInstance()
                        .startConnect(ip, port, nUserID, uniqKey, ts, sign, appMd5);
        }

        @Override
        public int sendData(byte[] body, int bodyOffset, int bodyTotal) throws RemoteException {
            Logger2.info("ServerTransmitterIPC",
                    "ServiceBinder sendData offset = %s,total = %s,data.length = %s", bodyOffset,
                    bodyTotal, body == null ? "data is null" : body.length);
            // chunks are buffered until the last one arrives, then joined and sent as one
            if (bodyOffset == 0) {
                // An offset of 0 starts a new message, so chunks left from an earlier unfinished
                // message are dropped.
                packets.clear();
            }
            // A null chunk or a zero total adds nothing to the buffer.
            if (body != null && bodyTotal != 0) {
                packets.add(body);
            }
            // The last chunk is the one whose length plus offset reaches the total. With chunks of
            // 4, 4 and 2 bytes and a total of 10: 4+0 and 4+4 fall short and return 1, then 2+8
            // equals 10, so all three are joined and sent. A null body also ends the message and
            // sends whatever was buffered.
            if (body == null || body.length + bodyOffset == bodyTotal) {
                byte[] datas = DataChunker.join(packets);
                return AscManager.getInstance().send(datas);
            }
            // 1 is returned for every chunk before the last; only the last chunk returns the
            // result of AscManager.send.
            return 1;
        }


        @Override
        public void updateAppStatus(int status) throws RemoteException {
            Logger2.info("ServerTransmitterIPC", "ServiceBinder updateAppStatus status = %s",
                    status);
            // The status number goes to LoginManager unchanged.
            LoginManager.getInstance().setAppState(status);
        }
    }

}
