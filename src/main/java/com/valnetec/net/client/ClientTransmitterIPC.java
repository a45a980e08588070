/*
 * Runs the same client transport as ClientTransmitter but across processes: it starts and binds
 * NetworkService, converts the returned binder with ServiceBinderStub.asInterface, and registers
 * an IpcClientBinder stub with the stored testament. Each remote call first checks isServiceBound,
 * which starts a rebind when the binder is missing or dead and makes the current call return false
 * or do nothing. Outgoing packets are split into chunks on a worker thread, and incoming chunks
 * are buffered and joined before decoding, so one message can span several binder calls. When the
 * service disconnects, remote is cleared, the logic is reset and a new bind begins.
 */
package com.valnetec.net.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.AppHolder;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.Callbacks;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.ClientCallback;
import com.valnetec.net.aidl.IServiceBinder;
import com.valnetec.net.codec.DataChunker;
import com.valnetec.net.codec.MessageBuilder;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.rpc.RpcDispatcher;
import com.valnetec.net.server.ConnectEntity;
import com.valnetec.net.server.NetworkService;
import com.valnetec.net.server.ServerCallbacks;
import com.valnetec.net.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClientTransmitterIPC implements ServerCallbacks.RemoteCallback {

    final private boolean uidType;
    final private ServerConnection logic;
    final private IpcClientBinder binder;
    final private MessageBuilder codec;
    /**
     * Sent with the registration made from onServiceConnected.
     */
    final private BinderTestament testament;
    /**
     * Counts bind attempts; it is read only for logging.
     */
    private int bindCount = 0;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; isServiceBound checks it
     * before each use.
     */
    private IServiceBinder remote;
    /**
     * Android delivers these callbacks on the main thread, and a connection arrives again after
     * each successful rebind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.info("ClientTransmitterIPC", "mServiceConnection onServiceConnected ComponentName = %s,service = %s", className, service);
            remote = IServiceBinder.ServiceBinderStub.asInterface(service);
            if (remote != null) {
                // Restarts the logic only if it already reports running. registerClient then
                // checks the binder again, so a binder that dies in between gives false and
                // another rebind.
                if (logic.isRunning()) {
                    logic.start();
                }

                boolean registered = registerClient(binder, testament);
                Logger2.info("ClientTransmitterIPC", "mServiceConnection onServiceConnected registerClient result = " + registered);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger2.info("ClientTransmitterIPC", "mServiceConnection onServiceDisconnected ComponentName = %s", arg0);
            remote = null;
            logic.reset();
            // Rebinds at once; startAndBindService resets the logic a second time.
            startAndBindService();
        }
    };


    public ClientTransmitterIPC(BinderTestament testament, boolean uidType, ServerConnection logic) {
        this.testament = testament;
        this.uidType = uidType;
        this.logic = logic;
        binder = new IpcClientBinder();
        codec = new MessageBuilder(uidType);
    }

    private boolean isServiceBound() {
        // The alive check catches a binder whose process died before onServiceDisconnected was
        // delivered.
        boolean result = remote != null && remote.asBinder().isBinderAlive();
        if (!result) {
            Logger2.error("ClientTransmitterIPC", "checkServiceBind ", new IllegalStateException("checkServiceBind false"));
            // Binding is asynchronous, so this call still returns false; the operation that found
            // the loss is dropped, not replayed.
            startAndBindService();
        }
        return result;
    }

    @Override
    public void sendObjects(Object[] args) {
        // The args are ignored; the uid type and testament come from the constructor.
        startAndBindService();
    }

    private boolean startAndBindService() {
        Logger2.info("ClientTransmitterIPC", "startAndBindService mBindCount = %s", bindCount);
        bindCount++;
        // Relies on NetworkClient.init having set the context already.
        Context ctx = NetworkClient.getContext();
        try {
            Intent i = new Intent(ctx, NetworkService.class);
            // Tells the service which uid form to expect.
            i.putExtra("uid_type_string", uidType);
            // Starting as well as binding keeps the service in the started state independently of
            // this binding.
            ctx.startService(i);

            // The logic is reset on every bind attempt, including rebinds from isServiceBound and
            // onServiceDisconnected.
            logic.reset();
            boolean bindSuccess = ctx.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            Logger2.info("ClientTransmitterIPC", "bindService success = " + bindSuccess);
            // True only means the bind request was accepted; remote is set later in
            // onServiceConnected.
            return bindSuccess;
        } catch (Exception e) {
            // Any failure while starting or binding is logged and reported as false.
            e.printStackTrace();
            Logger2.error("ClientTransmitterIPC", "startAndBindService Exception", e);
            return false;
        }
    }

    @Override
    public boolean registerClient(ClientCallback clientCallback, BinderTestament testament) {
        Logger2.info("ClientTransmitterIPC", "registerClient binder = %s,testament = %s", clientCallback, testament);
        if (isServiceBound()) {
            try {
                return remote.registerClient(clientCallback, testament);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger2.error("ClientTransmitterIPC", "registerClient RemoteException", e);
            }
        }

        return false;
    }

    @Override
    public boolean unregisterClient(ClientCallback clientCallback) {
        Logger2.info("ClientTransmitterIPC", "unregisterClient binder = %s", clientCallback);
        if (isServiceBound()) {
            try {
                return remote.unregisterClient(clientCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger2.error("ClientTransmitterIPC", "unregisterClient RemoteException", e);
            }
        }

        return false;
    }

    @Override
    public void disconnectLd() {
        Logger2.info("ClientTransmitterIPC", "disconnectLd");
        if (!isServiceBound()) {
            return;
        }
        try {
            remote.disconnectLd();
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.error("ClientTransmitterIPC", "disconnectLd RemoteException", e);
        }
    }

    @Override
    public void connectLd(String ip, int port, int uid, String token, long timestamp, String sign) {
        Logger2.info("ClientTransmitterIPC", "connectLd connectLd ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s", ip, port, uid, token, timestamp, sign);
        if (!isServiceBound()) {
            return;
        }
        try {
            remote.connectLd(ip, port, uid, token, timestamp, sign);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.error("ClientTransmitterIPC", "connectLd RemoteException", e);
        }
    }

    @Override
    public void connectLdOfStringUid(String ip, int port, String uid, String token, long timestamp, String sign) {
        Logger2.info("ClientTransmitterIPC", "connectLdOfStringUid connectLd ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s", ip, port, uid, token, timestamp, sign);
        if (!isServiceBound()) {
            return;
        }
        try {
            remote.connectLdOfStringUid(ip, port, uid, token, timestamp, sign);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.error("ClientTransmitterIPC", "connectLdOfStringUid RemoteException", e);
        }
    }

    @Override
    public int sendData(byte[] data, int offset, int length) {
        // Raw sends go through sendPacket, which does its own chunking.
        throw new UnsupportedOperationException("please call sendData(byte[])");
    }

    @Override
    public void sendPacket(byte[] data, RpcCallback<Void> callback) {
        Logger2.info("ClientTransmitterIPC", "sendData data.length = " + (data == null ? "data is null" : data.length));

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

        // Missing data or an unusable binder reports -1 once and sends nothing; the bound check
        // may also start a rebind.
        if (data == null || !isServiceBound()) {
            cb.call(-1);
            return;
        }

        // sent in chunks on a worker thread; only the last chunk's result is reported
        final byte[] finalData = data;
        // The worker checks the binder again because it can die between submit and run; an unbound
        // service or a RemoteException leaves index at -1.
        AppHolder.getUtils().getExecutor("coco_send_").submit(new Runnable() {
            @Override
            public void run() {
                Logger2.info("ClientTransmitterIPC", "send data length = " + finalData.length);
                int index = -1;
                if (isServiceBound()) {
                    try {
                        if (finalData.length == 0) {
                            // An empty array is sent as one call with offset 0 and total 0.
                            index = remote.sendData(finalData, 0, 0);
                        } else {
                            // Each piece is sent with its start offset and the full length. For
                            // example, pieces of 6 and 4 bytes from a 10-byte array go as (piece,
                            // 0, 10), then (piece, 6, 10), so the receiver can tell the end when
                            // offset plus piece length equals the total.
                            List<byte[]> piecies = DataChunker.split(finalData);
                            for (int i = 0, offset = 0; i < piecies.size(); i++) {
                                byte[] data = piecies.get(i);
                                index = remote.sendData(data, offset, finalData.length);
                                offset += data.length;
                                // Results of earlier pieces are discarded, so a RemoteException on
                                // the final piece also leaves -1.
                                if (i != piecies.size() - 1) {
                                    index = -1;
                                }
                            }
                        }
                    } catch (RemoteException e) {
                        Logger2.error("ClientTransmitterIPC", "sendData RemoteException", e);
                    }
                }
                cb.call(index);
            }
        });

        // Runs right after submit, so the callback gets 1 (submitted) here and the final index or
        // -1 from the worker, with no fixed order between the two.
        cb.call(1);
    }

    @Override
    public byte[] buildRequest(short cmd, short subCmd, int key, Object data, int uid, int dataType, Map m) {
        // Encoding only; it needs no bound service.
        return codec.buildMessageWithOptions(cmd, subCmd, key, data, uid, dataType, m);
    }

    @Override
    public void updateAppStatus(int code) {
        Logger2.info("ClientTransmitterIPC", "updateAppStatus status = %s", code);
        if (!isServiceBound()) {
            return;
        }
        try {
            remote.updateAppStatus(code);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.error("ClientTransmitterIPC", "updateAppStatus RemoteException", e);
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the stub that is registered with the service.
        return binder;
    }

    /**
     * Binder stub that the service calls back on. Each event goes to the shared logic: login to
     * setLogLevel, disconnect to reset, kick to setMode, token fetch to stop, auto-login to start.
     */
    private class IpcClientBinder extends ClientCallback.Stub {

        /**
         * Holds the chunks of the message being received, across onReceive calls, until the last
         * one arrives.
         */
        private final List<byte[]> messages = new ArrayList<byte[]>();

        @Override
        public void onLogined(int eid) throws RemoteException {
            Logger2.info("ClientTransmitterIPC", "ClientBinder onLogined eid = " + eid);
            logic.setLogLevel(eid);
        }

        @Override
        public void onDisconnected() throws RemoteException {
            Logger2.info("ClientTransmitterIPC", "ClientBinder onDisconnected");
            logic.reset();
        }

        @Override
        public void onKick(int status) throws RemoteException {
            Logger2.info("ClientTransmitterIPC", "ClientBinder onKick reasonCode = " + status);
            logic.setMode(status);
        }

        @Override
        public void onReceive(byte[] data, int offset, int total) throws RemoteException {
            Logger2.info("ClientTransmitterIPC", "ClientBinder onReceive offset = %s,total = %s,data.length = %s", offset, total, (data == null ? "data is null" : data.length));
            if (offset == 0) { // first chunk starts a new message
                messages.clear();
            }
            // Null data or a zero total adds nothing to the buffer.
            if (data != null && total != 0)
                messages.add(data);

            // A 10-byte message sent in chunks of 6 and 4 arrives as (offset 0, total 10), then
            // (offset 6, total 10): 0+6 falls short, 6+4 equals 10, so both buffered chunks are
            // joined. A single-chunk message completes on its first call, and null data completes
            // at once with whatever is buffered.
            if ((data == null || (data.length + offset) == total)) { // all chunks received
                byte[] result = DataChunker.join(messages);

                // Decoding, decompression and dispatch run on the binder thread that delivered the
                // last chunk.
                ConnectEntity conn = codec.fromBytes(result);
                ConnectEntity.decompress(conn);
                RpcDispatcher.getInstance().handleServerPush(conn);
            }
        }

        @Override
        public void onStartGetToken() throws RemoteException {
            Logger2.info("ClientTransmitterIPC", "ClientBinder onStartGetToken");
            logic.stop();
        }

        @Override
        public void onTryAutoLogin() throws RemoteException {
            Logger2.info("ClientTransmitterIPC", "ClientBinder onTryAutoLogin");
            logic.start();
        }
    }
}
