/*
 * Groups the two callback contracts of the server link. LocalCallback narrows ClientCallback and
 * adds onReceive, which takes a byte array, and onReady. Its event methods match those
 * LoginManager fires on the registry listener. RemoteCallback extends IServiceBinder with three
 * additions: sending a byte packet with an RpcCallback, building a request from header fields and
 * an args map, and sending object arrays.
 */
package com.valnetec.net.server;

import com.valnetec.net.aidl.ClientCallback;
import com.valnetec.net.aidl.IServiceBinder;
import com.valnetec.net.rpc.RpcCallback;

import java.util.Map;

public interface ServerCallbacks {

    public interface LocalCallback extends ClientCallback {
        @Override
        void onLogined(int eid);

        @Override
        void onStartGetToken();

        @Override
        void onKick(int result);

        @Override
        void onDisconnected();

        void onReceive(byte[] result);

        void onReady();

        @Override
        void onTryAutoLogin();
    }

    public interface RemoteCallback extends IServiceBinder {

        @Override
        void connectLdOfStringUid(String ip, int port, String sessionid, String sign, long ts, String token);

        @Override
        void connectLd(String sign, int session, int udpProxyPort, String ip, long timestamp, String token);

        @Override
        void disconnectLd();

        void sendPacket(byte[] result, RpcCallback<Void> callback);

        byte[] buildRequest(short appId, short cmd, int eid, Object uid, int flag, int version, Map args);

        void sendObjects(Object[] result);
    }
}
