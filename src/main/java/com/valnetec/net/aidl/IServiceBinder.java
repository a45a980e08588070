/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: com/valnetec/net/aidl/IServiceBinder.aidl
 */
package com.valnetec.net.aidl;

/**
 * Calls a client makes on the network service (LD link in NetworkService's process or in-process).
 */
public interface IServiceBinder extends android.os.IInterface {
    /** Local-side implementation stub class. */
    public static abstract class ServiceBinderStub extends android.os.Binder implements com.valnetec.net.aidl.IServiceBinder {
        private static final java.lang.String DESCRIPTOR = "com.valnetec.net.aidl.IServiceBinder";

        /** Construct the stub at attach it to the interface. */
        public ServiceBinderStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.valnetec.net.aidl.IServiceBinder interface,
         * generating a proxy if needed.
         */
        public static com.valnetec.net.aidl.IServiceBinder asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.valnetec.net.aidl.IServiceBinder))) {
                return ((com.valnetec.net.aidl.IServiceBinder) iin);
            }
            return new com.valnetec.net.aidl.IServiceBinder.ServiceBinderStub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerClient: {
                    data.enforceInterface(descriptor);
                    com.valnetec.net.aidl.ClientCallback _arg0;
                    _arg0 = com.valnetec.net.aidl.ClientCallback.Stub.asInterface(data.readStrongBinder());
                    com.valnetec.net.aidl.BinderTestament _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = com.valnetec.net.aidl.BinderTestament.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    boolean _result = this.registerClient(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterClient: {
                    data.enforceInterface(descriptor);
                    com.valnetec.net.aidl.ClientCallback _arg0;
                    _arg0 = com.valnetec.net.aidl.ClientCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterClient(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_disconnectLd: {
                    data.enforceInterface(descriptor);
                    this.disconnectLd();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectLd: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    long _arg4;
                    _arg4 = data.readLong();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    this.connectLd(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectLdOfStringUid: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    long _arg4;
                    _arg4 = data.readLong();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    this.connectLdOfStringUid(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendData: {
                    data.enforceInterface(descriptor);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _result = this.sendData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateAppStatus: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.updateAppStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.valnetec.net.aidl.IServiceBinder {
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
            public boolean registerClient(com.valnetec.net.aidl.ClientCallback client, com.valnetec.net.aidl.BinderTestament testament) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
                    if ((testament != null)) {
                        _data.writeInt(1);
                        testament.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(ServiceBinderStub.TRANSACTION_registerClient, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unregisterClient(com.valnetec.net.aidl.ClientCallback client) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
                    mRemote.transact(ServiceBinderStub.TRANSACTION_unregisterClient, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void disconnectLd() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(ServiceBinderStub.TRANSACTION_disconnectLd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectLd(java.lang.String ip, int port, int uid, java.lang.String unique, long ts, java.lang.String sign) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeInt(uid);
                    _data.writeString(unique);
                    _data.writeLong(ts);
                    _data.writeString(sign);
                    mRemote.transact(ServiceBinderStub.TRANSACTION_connectLd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectLdOfStringUid(java.lang.String ip, int port, java.lang.String uid, java.lang.String unique, long ts, java.lang.String sign) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeString(uid);
                    _data.writeString(unique);
                    _data.writeLong(ts);
                    _data.writeString(sign);
                    mRemote.transact(ServiceBinderStub.TRANSACTION_connectLdOfStringUid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendData(byte[] data, int offset, int total) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(offset);
                    _data.writeInt(total);
                    mRemote.transact(ServiceBinderStub.TRANSACTION_sendData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateAppStatus(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(ServiceBinderStub.TRANSACTION_updateAppStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_registerClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_disconnectLd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_connectLd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_connectLdOfStringUid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_updateAppStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    public boolean registerClient(com.valnetec.net.aidl.ClientCallback client, com.valnetec.net.aidl.BinderTestament testament) throws android.os.RemoteException;

    public boolean unregisterClient(com.valnetec.net.aidl.ClientCallback client) throws android.os.RemoteException;

    public void disconnectLd() throws android.os.RemoteException;

    public void connectLd(java.lang.String ip, int port, int uid, java.lang.String unique, long ts, java.lang.String sign) throws android.os.RemoteException;

    public void connectLdOfStringUid(java.lang.String ip, int port, java.lang.String uid, java.lang.String unique, long ts, java.lang.String sign) throws android.os.RemoteException;

    /**
     * Sends one chunk of a frame: offset is the chunk's place in the frame, total the frame length.
     */
    public int sendData(byte[] data, int offset, int total) throws android.os.RemoteException;

    public void updateAppStatus(int status) throws android.os.RemoteException;
}
