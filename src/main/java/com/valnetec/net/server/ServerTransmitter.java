/*
 * Links login and data events to callbacks within the same process, with no binder between them.
 * Callers get the IServiceBinder implementation from getBinder and call it directly to register
 * ClientCallback objects, connect, disconnect, report app status or send data, and those requests
 * go to LoginManager or AscManager. Events arriving through the Transmitter methods are sent to
 * each registered callback in the SafeSet, and failed null checks remove entries along the way.
 * Data goes both ways as whole arrays, with no chunking or buffering.
 */
package com.valnetec.net.server;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.Callbacks;
import com.valnetec.base.utils.SafeSet;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.ClientCallback;
import com.valnetec.net.aidl.IServiceBinder;
import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.server.Transmitters.Transmitter;

public class ServerTransmitter implements Transmitter {

    /**
     * Computed once at construction and appended to every connect request.
     */
    private final String appMd5;
    private final Context context;
    private final ServiceBinder binder;
    /**
     * Shared by the broadcast methods and by ServiceBinder's register and unregister calls.
     */
    private final SafeSet<ClientCallback> clients;

    public ServerTransmitter(Context context) {
        this.context = context;
        this.binder = new ServiceBinder();
        // The override only calls super, so the check used in every broadcast is SafeSet's own
        // isNotNull.
        this.clients = new SafeSet<ClientCallback>() {
            @Override
            public boolean isNotNull(ClientCallback item) {
                return super.isNotNull(item);
            }
        };
        this.appMd5 = MessageUtil.getAppSignatureMd5(context);
        // LoginManager is initialised on every construction, before any ServiceBinder call can use
        // it.
        LoginManager.getInstance().init(context);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onDisconnected() {
        // For each entry: a callback passing isNotNull gets the call and a RemoteException is only
        // logged; an entry failing the check is removed during the same pass. The callback returns
        // false in every case.
        clients.forEachSafely(new Callbacks.Callback<ClientCallback, Boolean>() {
            @Override
            public Boolean call(ClientCallback callback) {
                if (clients.isNotNull(callback)) {
                    try {
                        callback.onDisconnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitter", "onDisconnected RemoteException ", e);
                    }
                } else {
                    clients.remove(callback);
                }
                return false;
            }
        });
    }

    @Override
    public void onLogined(final int code) {
        // Same per-callback pattern as onDisconnected, with the login code passed on unchanged.
        clients.forEachSafely(new Callbacks.Callback<ClientCallback, Boolean>() {
            @Override
            public Boolean call(ClientCallback callback) {
                if (clients.isNotNull(callback)) {
                    try {
                        callback.onLogined(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitter", "onLogined RemoteException ", e);
                    }
                } else {
                    clients.remove(callback);
                }
                return false;
            }
        });
    }

    @Override
    public void onKick(final int reason) {
        // Same per-callback pattern, with the kick reason passed on unchanged.
        clients.forEachSafely(new Callbacks.Callback<ClientCallback, Boolean>() {
            @Override
            public Boolean call(ClientCallback callback) {
                if (clients.isNotNull(callback)) {
                    try {
                        callback.onKick(reason);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitter", "onKick RemoteException ", e);
                    }
                } else {
                    clients.remove(callback);
                }
                return false;
            }
        });
    }

    @Override
    public void onReceive(byte[] data, int offsetPos, int total) {
        // Only whole arrays are accepted, through onReceive(byte[]).
        throw new UnsupportedOperationException("please call onReceive(byte[])");
    }

    @Override
    public void onReceive(final byte[] data) {
        // Null or empty data is dropped here, so callbacks never see a zero-length delivery.
        if (data == null || data.length == 0) {
            return;
        }
        clients.forEachSafely(new Callbacks.Callback<ClientCallback, Boolean>() {
            @Override
            public Boolean call(ClientCallback callback) {
                if (clients.isNotNull(callback)) {
                    try {
                        // The whole array goes out in one call, with offset 0 and total equal to
                        // its length; a 10-byte array gives (data, 0, 10).
                        callback.onReceive(data, 0, data.length);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitter", "onReceive 1 params RemoteException ", e);
                    }
                } else {
                    clients.remove(callback);
                }
                return false;
            }
        });
    }

    @Override
    public void onStartGetToken() {
        // Same per-callback pattern, with no arguments.
        clients.forEachSafely(new Callbacks.Callback<ClientCallback, Boolean>() {
            @Override
            public Boolean call(ClientCallback callback) {
                if (clients.isNotNull(callback)) {
                    try {
                        callback.onStartGetToken();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitter", "onStartGetToken RemoteException ", e);
                    }
                } else {
                    clients.remove(callback);
                }
                return false;
            }
        });
    }

    @Override
    public void onTryAutoLogin() {
        // Same per-callback pattern, with no arguments.
        clients.forEachSafely(new Callbacks.Callback<ClientCallback, Boolean>() {
            @Override
            public Boolean call(ClientCallback callback) {
                if (clients.isNotNull(callback)) {
                    try {
                        callback.onTryAutoLogin();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.error("ServerTransmitter", "onTryAutoLogin RemoteException ", e);
                    }
                } else {
                    clients.remove(callback);
                }
                return false;
            }
        });
    }

    @Override
    public IBinder asBinder() {
        // No binder exists for this transmitter; callers use getBinder instead.
        throw new UnsupportedOperationException("ServerTransmitter not ipc");
    }

    /**
     * Implements IServiceBinder directly instead of extending a stub, so its methods run on the
     * caller's thread when called through getBinder.
     */
    private class ServiceBinder implements IServiceBinder {

        @Override
        public boolean registerClient(ClientCallback binder, BinderTestament testament)
                throws RemoteException {
            Logger2.info("ServerTransmitter",
                    "ServiceBinder registerClient binder = %s,testament = %s", binder, testament);
            if (binder != null) {
                // The result of SafeSet.add is returned to the caller unchanged.
                return clients.add(binder);
            }
            return false;
        }

        @Override
        public boolean unregisterClient(ClientCallback binder) throws RemoteException {
            Logger2.info("ServerTransmitter", "ServiceBinder unregisterClient binder = %s",
                    binder);
            if (binder != null) {
                return clients.remove(binder);
            }
            return false;
        }

        @Override
        public void disconnectLd() throws RemoteException {
            Logger2.info("ServerTransmitter", "ServiceBinder disconnectLd");
            // Disconnecting is a plain logout, with no broadcast from here.
            LoginManager.getInstance().logout();
        }

        @Override
        public void connectLd(String ip, int port, int nUserID, String uniqKey, long ts,
                              String sign)
                throws RemoteException {
            // The sign argument is logged as "***" while the real value goes to startConnect.
            Logger2.info("ServerTransmitter",
                    "ServiceBinder connectLd ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s,mAppMd5 = %s",
                    ip, port, nUserID, uniqKey, ts, "***", appMd5);
            LoginManager.getInstance()
                        .startConnect(ip, port, nUserID, uniqKey, ts, sign, appMd5);
        }

        @Override
        public void connectLdOfStringUid(String ip, int port, String nUserID, String uniqKey,
                                         long ts, String sign)
                throws RemoteException {

            Logger2.info("ServerTransmitter",
                    "ServiceBinder connectLdOfStringUid ip = %s,port = %s,uid = %s,unique = %s,ts = %s,sign = %s,mAppMd5 = %s",
                    ip, port, nUserID, uniqKey, ts, "***", appMd5);

            // The string user id takes the same startConnect path as connectLd.
            LoginManager.getInstance()
                        .startConnect(ip, port, nUserID, uniqKey, ts, sign, appMd5);
        }

        @Override
        public int sendData(byte[] body, int bodyOffset, int bodyTotal) throws RemoteException {
            Logger2.info("ServerTransmitter",
                    "ServiceBinder sendData offset = %s,total = %s,data.length = %s", bodyOffset,
                    bodyTotal, body == null ? "data is null" : body.length);
            // A null or empty body returns -1 and sends nothing.
            if (body == null || body.length == 0) {
                return -1;
            }
            // Each call is sent as it arrives; bodyOffset and bodyTotal are only logged, not used
            // for buffering.
            return AscManager.getInstance().send(body);
        }

        @Override
        public void updateAppStatus(int status) throws RemoteException {
            Logger2.info("ServerTransmitter", "ServiceBinder updateAppStatus status = %s", status);
            LoginManager.getInstance().setAppState(status);
        }

        @Override
        public IBinder asBinder() {
            // Returns null, so this object cannot be passed through a Parcel as a binder.
            return null;
        }
    }

    /**
     * The way in-process callers reach ServiceBinder, because asBinder throws.
     */
    public IServiceBinder getBinder() {
        return binder;
    }

}
