/*
 * Carries client requests to an in-process IServiceBinder obtained from ServerConnector and routes
 * service events back to the shared ServerConnection. sendObjects must run first: it fetches the
 * remote interface, restarts the connection logic if it reports running, and registers the inner
 * ClientBinder with no testament. Every other remote call uses that remote field directly and
 * turns a RemoteException into a printed stack trace plus a false or empty result. Outgoing
 * requests are encoded by a MessageBuilder set up for the uid type, and incoming pushes are
 * decoded by the same builder and handed to RpcDispatcher.
 */
package com.valnetec.net.client;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.AppHolder;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.Callbacks;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.ClientCallback;
import com.valnetec.net.aidl.IServiceBinder;
import com.valnetec.net.codec.MessageBuilder;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.rpc.RpcDispatcher;
import com.valnetec.net.server.ConnectEntity;
import com.valnetec.net.server.ServerCallbacks;
import com.valnetec.net.server.ServerConnection;
import com.valnetec.net.server.ServerConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientTransmitter implements ServerCallbacks.RemoteCallback {

    /**
     * Chosen by the caller; NetworkClient passes true when the logic's state is not an Integer. It
     * goes both to the codec and to ServerConnector.
     */
    private final boolean uidType;
    private final ServerConnection logic;
    private final MessageBuilder codec;
    private ClientBinder clientBinder;
    private final Context context;
    /**
     * Null until sendObjects runs; the remote-calling methods dereference it without a check, so
     * they depend on sendObjects having been called first.
     */
    private IServiceBinder remote;

    public ClientTransmitter(Context context, boolean uidType, ServerConnection logic) {
        this.context = context;
        this.uidType = uidType;
        this.logic = logic;
        clientBinder = new ClientBinder();
        codec = new MessageBuilder(uidType);
    }

    @Override
    public void sendObjects(Object[] args) {
        // Connects within this process; the result replaces any earlier remote.
        remote = ServerConnector.getInstance().connect(context, uidType);
        // Restarts the connection logic only if it already reports itself running.
        if (logic.isRunning()) {
            logic.start();
        }

        // Registers with a null testament; the result is only logged.
        boolean registered = registerClient(clientBinder, null);
        Logger2.info("ClientTransmitter", "init registerClient result = " + registered);
    }

    @Override
    public byte[] buildRequest(short cmd, short subCmd, int key, Object data, int uid, int dataType, Map m) {
        // Pure encoding with no remote call, so it works even before sendObjects.
        return codec.buildMessageWithOptions(cmd, subCmd, key, data, uid, dataType, m);
    }

    @Override
    public boolean registerClient(ClientCallback clientCallback, BinderTestament testament) {
        Logger2.info("ClientTransmitter", "registerClient binder = %s,testament = %s", clientCallback, testament);
        try {
            return remote.registerClient(clientCallback, testament);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unregisterClient(ClientCallback clientCallback) {
        Logger2.info("ClientTransmitter", "unregisterClient binder = %s", clientCallback);
        try {
            return remote.unregisterClient(clientCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void disconnectLd() {
        Logger2.info("ClientTransmitter", "disconnectLd");
        try {
            remote.disconnectLd();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectLd(String ip, int port, int uid, String token, long timestamp, String sign) {
        Logger2.info("ClientTransmitter", "connectLd connectLd ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s", ip, port, uid, token, timestamp, sign);
        try {
            remote.connectLd(ip, port, uid, token, timestamp, sign);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectLdOfStringUid(String ip, int port, String uid, String token, long timestamp, String sign) {
        Logger2.info("ClientTransmitter", "connectLdOfStringUid connectLd ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s", ip, port, uid, token, timestamp, sign);
        try {
            remote.connectLdOfStringUid(ip, port, uid, token, timestamp, sign);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int sendData(byte[] data, int offset, int length) {
        // Raw sends go through sendPacket, which passes the whole array in one call.
        throw new UnsupportedOperationException("please call sendData(byte[])");
    }

    @Override
    public void sendPacket(byte[] data, RpcCallback<Void> callback) {
        Logger2.info("ClientTransmitter", "sendData data.length = " + (data == null ? "data is null" : data.length));

        // Forwards an index to the caller's callback, skipping a null callback or a null index; it
        // can fire twice for one packet.
        final Callbacks.Callback<Integer, Void> cb = new Callbacks.Callback<Integer, Void>() {
            @Override
            public Void call(Integer index) {
                if (callback != null && index != null)
                    callback.onResult(index, null, null);
                return null;
            }
        };

        int index = -1;
        // Null data never reaches the worker and is reported as -1.
        if (data == null) {
            index = -1;
        } else {

            final byte[] finalData = data;
            // The binder call runs on the named executor so the caller does not wait on it; a
            // RemoteException there is printed and the callback gets no second result.
            AppHolder.getUtils().getExecutor("coco_send_").submit(new Runnable() {
                @Override
                public void run() {
                    Logger2.info("ClientTransmitter", "send data length = " + finalData.length);
                    try {
                        // The whole array goes in one call with offset 0 and its full length, and
                        // the service's return value is forwarded.
                        int index = remote.sendData(finalData, 0, finalData.length);
                        cb.call(index);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });

            // 1 only signals that the send was submitted; the service's result comes later from
            // the worker.
            index = 1;
        }


        // Runs on the caller's thread right after submit, so for non-null data the callback gets 1
        // here and the worker's index separately, with no fixed order between the two.
        cb.call(index);
    }

    @Override
    public void updateAppStatus(int code) {
        Logger2.info("ClientTransmitter", "updateAppStatus status = %s", code);
        try {
            remote.updateAppStatus(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder asBinder() {
        // In-process mode exposes no binder of its own.
        throw new UnsupportedOperationException();
    }

    /**
     * Receives service events in-process and forwards each to the shared logic; sendObjects
     * registers it.
     */
    private class ClientBinder implements ClientCallback {

        private final List<byte[]> messages = new ArrayList<>();

        @Override
        public void onLogined(int eid) throws RemoteException {
            Logger2.info("ClientTransmitter", "ClientBinder onLogined eid = " + eid);
            // When built by NetworkClient, logic is its adapter, so this also records the account
            // id and notifies listeners.
            logic.setLogLevel(eid);
        }

        @Override
        public void onDisconnected() throws RemoteException {
            Logger2.info("ClientTransmitter", "ClientBinder onDisconnected");
            logic.reset();
        }

        @Override
        public void onKick(int status) throws RemoteException {
            Logger2.info("ClientTransmitter", "ClientBinder onKick reasonCode = " + status);
            logic.setMode(status);
        }

        @Override
        public void onReceive(byte[] data, int currentId, int total) throws RemoteException {
            Logger2.info("ClientTransmitter", "ClientBinder onReceive offset = %s,total = %s,data.length = %s", currentId, total, (data == null ? "data is null" : data.length));
            // Null and empty payloads are dropped; offset and total are only logged, so each call
            // must carry one complete message, unlike the IPC variant, which reassembles chunks.
            if (data != null) {
                if (data.length == 0) {
                    return;
                } else {
                    ConnectEntity conn = codec.fromBytes(data);
                    // Decoding, decompression and dispatch happen on the calling thread, in this
                    // order.
                    ConnectEntity.decompress(conn);
                    RpcDispatcher.getInstance().handleServerPush(conn);
                }
            }
        }

        @Override
        public void onStartGetToken() throws RemoteException {
            Logger2.info("ClientTransmitter", "ClientBinder onStartGetToken");
            // A token fetch stops the logic; onTryAutoLogin starts it again.
            logic.stop();
        }

        @Override
        public void onTryAutoLogin() throws RemoteException {
            Logger2.info("ClientTransmitter", "ClientBinder onTryAutoLogin");
            logic.start();
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
