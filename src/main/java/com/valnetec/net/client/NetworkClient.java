/*
 * Static entry point that wires the client together. init sets up the app holder and HTTP manager,
 * registers the keep-alive receivers and picks an in-process or IPC transport. The raw
 * ServerConnection from the config is wrapped in logicAdapter, and that adapter is what the other
 * components receive, so login, disconnect and kick events reach both the logic and the registered
 * listeners. Encoding, sending and logout are thin calls on the chosen transport and need init to
 * have run.
 */
package com.valnetec.net.client;

import android.content.Context;
import android.os.Process;

import com.valnetec.base.AppHolder;
import com.valnetec.base.http.HttpManager;
import com.valnetec.base.log.Logger2;
import com.valnetec.net.NetworkConfig;
import com.valnetec.net.listener.ConnectionListener;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.server.ConnectCallback;
import com.valnetec.net.server.ServerCallbacks;
import com.valnetec.net.server.ServerConnection;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetworkClient {

	private static Context context;
	private static ServerConnection logic;
	private static ConnectCallback callback;
	private static ServerCallbacks.RemoteCallback transport;
	/**
	 * Makes init run only once; later calls are ignored even if they pass a different config.
	 */
	private static volatile boolean initialized = false;
	/**
	 * Last eid reported through setLogLevel; it stays 0 until a login event arrives.
	 */
	private static int accountId;

	/**
	 * Iterated only while holding the set's own lock, which is the lock synchronizedSet uses for
	 * its other methods.
	 */
	private static final Set<ConnectionListener> listeners =
			Collections.synchronizedSet(new HashSet<ConnectionListener>());
	
	/**
	 * Delegates every method to logic and adds listener notification to the three event methods.
	 * It reads the logic field on each call, so it cannot work before init sets that field.
	 */
	private static ServerConnection logicAdapter = new ServerConnection() {

		@Override
		public Object getData() {
			return logic.getData();
		}

		@Override
		public Object getState() {
			return logic.getState();
		}

		@Override
		public void setLogLevel(int eid) {
			Logger2.info("NetworkClient", "sAccountLogic onLogined eid = " + eid);
			accountId = eid;
			logic.setLogLevel(eid);
			synchronized (listeners) {
				// Iterating an array snapshot lets a listener change the set during its callback
				// without breaking the loop.
				for(ConnectionListener l: listeners.toArray(new ConnectionListener[listeners.size()]))
					l.onLogined(eid);
			}
		}

		@Override
		public void reset() {
			logic.reset();
			synchronized (listeners) {
				for(ConnectionListener l: listeners.toArray(new ConnectionListener[listeners.size()]))
					l.onDisconnected();
			}
		}

		@Override
		public void setMode(int status) {
			logic.setMode(status);
			synchronized (listeners) {
				for(ConnectionListener l: listeners.toArray(new ConnectionListener[listeners.size()]))
					l.onKick(status);
			}
		}

		@Override
		public int getCount() {
			return logic.getCount();
		}

		@Override
		public int getStatus() {
			return logic.getStatus();
		}

		@Override
		public void setCallback(Object connectCallback) {
			logic.setCallback(connectCallback);
		}

		@Override
		public boolean isRunning() {
			return logic.isRunning();
		}

		@Override
		public void start() {
			logic.start();
		}

		@Override
		public void stop() {
			logic.stop();
		}
	};
	
	public static void init(NetworkConfig config) {
		if (initialized) {
			return;
		}
		initialized = true;

		final NetworkConfig clientConfig = new NetworkConfig(config);

		// Context and logic are set before KeepLiveController and the transport are built, because
		// both read them back through getContext, getLogic and the adapter.
		context = clientConfig.context;

		AppHolder.init(clientConfig);

		logic = clientConfig.accountLogic;
		// A non-Integer state selects the string-uid form for both encoding and the service.
		boolean uidType = !(logic.getState() instanceof Integer);

		HttpManager.getInstance().init(context);
		KeepLiveController.getInstance().register();

		callback = new ClientEventForwarder();

		// multiProcess chooses binding to NetworkService over a direct in-process connection;
		// either way the transport gets logicAdapter, not the raw logic.
		transport = clientConfig.multiProcess
				? new ClientTransmitterIPC(clientConfig.testament, uidType, logicAdapter)
				: new ClientTransmitter(context, uidType, logicAdapter);

		// Both transports ignore these arguments: this call connects directly in-process, or
		// starts the bind in IPC mode.
		transport.sendObjects(new Object[]{clientConfig.testament, uidType});
		Logger2.info("NetworkClient", "init process id = " + Process.myPid());
	}

	public static Context getContext() {
		return context;
	}

	public static ServerConnection getLogic() {
		return logicAdapter;
	}

	public static ConnectCallback getCallback() {
		return callback;
	}
	
	public static byte[] encode(short cmd,short subCmd, int uid,Object data, int dataType,int uidLen ,Map m) {
		// The arguments are passed to buildRequest in the same order.
		return transport.buildRequest(cmd, subCmd, uid, data, dataType,uidLen,m);
	}

	public static void logout() {
		transport.disconnectLd();
	}

	public static int getAccountId() {
		return accountId;
	}

	public static void sendData(byte[] data, RpcCallback<Void> callback) {
		transport.sendPacket(data, callback);
	}

	private static class ClientEventForwarder implements ConnectCallback {

		@Override
		public void onConnect(String ip, int port, Object uid, String sk, long ts, String tag) {
			// Integer uids take the int path and Strings the string path; any other uid type,
			// including null, connects nothing.
			if (uid instanceof Integer) {
				transport.connectLd(ip, port, (Integer) uid, sk, ts, tag);
			} else if (uid instanceof String) {
				transport.connectLdOfStringUid(ip, port, String.valueOf(uid), sk, ts, tag);
			}
		}
	}
}
