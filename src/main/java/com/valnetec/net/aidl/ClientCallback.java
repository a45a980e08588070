/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: com/valnetec/net/aidl/ClientCallback.aidl
 */
package com.valnetec.net.aidl;

/**
 * Events the network service sends back to each registered client.
 */
public interface ClientCallback extends android.os.IInterface {
    /** Local-side implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.valnetec.net.aidl.ClientCallback {
        /**
         * Interface token: each Proxy call writes it first and each Stub case checks it with
         * enforceInterface, so both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.valnetec.net.aidl.ClientCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering the stub under DESCRIPTOR lets queryLocalInterface find it when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.valnetec.net.aidl.ClientCallback interface,
         * generating a proxy if needed.
         */
        public static com.valnetec.net.aidl.ClientCallback asInterface(android.os.IBinder obj) {
            // A null binder gives null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder is the stub itself and is returned as it is, so calls
            // become plain method calls without parcels; otherwise a Proxy wraps the remote
            // binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.valnetec.net.aidl.ClientCallback))) {
                return ((com.valnetec.net.aidl.ClientCallback) iin);
            }
            return new com.valnetec.net.aidl.ClientCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Dispatches an incoming transaction by its code. Each case reads the arguments in the
            // order the matching Proxy method wrote them, then calls the local method.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onLogined: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onLogined(_arg0);
                    // Marks a normal return, so the caller's readException finds no exception.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    data.enforceInterface(descriptor);
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onKick: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onKick(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceive: {
                    data.enforceInterface(descriptor);
                    byte[] _arg0;
                    // createByteArray reads back what writeByteArray wrote, null included; offset
                    // and total follow as two ints and are passed on unchanged.
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onReceive(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStartGetToken: {
                    data.enforceInterface(descriptor);
                    this.onStartGetToken();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTryAutoLogin: {
                    data.enforceInterface(descriptor);
                    this.onTryAutoLogin();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The calling side across processes: each method packs its arguments into a Parcel and
         * sends it to the remote stub.
         */
        private static class Proxy implements com.valnetec.net.aidl.ClientCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onLogined(int eid) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eid);
                    // Flag 0 makes the call synchronous: this thread waits until the other side's
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_onLogined, _data, _reply, 0);
                    // Rethrows on this side an exception that the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDisconnected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDisconnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onKick(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onKick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceive(byte[] data, int offset, int total) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The whole array is copied into the parcel; offset and total go beside it as
                    // ints, and the receiving side decides how to use them.
                    _data.writeByteArray(data);
                    _data.writeInt(offset);
                    _data.writeInt(total);
                    mRemote.transact(Stub.TRANSACTION_onReceive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStartGetToken() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStartGetToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTryAutoLogin() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onTryAutoLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order. Stub and Proxy share these
         * constants, so both ends of a connection must agree on them, and reordering them changes
         * which method each code reaches.
         */
        static final int TRANSACTION_onLogined = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onKick = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onReceive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onStartGetToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onTryAutoLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Every method can throw RemoteException, for example when the other process has died.
     */
    public void onLogined(int eid) throws android.os.RemoteException;

    public void onDisconnected() throws android.os.RemoteException;

    public void onKick(int status) throws android.os.RemoteException;

    public void onReceive(byte[] data, int offset, int total) throws android.os.RemoteException;

    public void onStartGetToken() throws android.os.RemoteException;

    public void onTryAutoLogin() throws android.os.RemoteException;
}
