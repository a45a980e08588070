/*
 * Mutable record of one outgoing RPC call, filled by RpcDispatcher.sendRequest and kept in its
 * pending map until it is answered or times out. It holds the listener and context that the reply
 * is routed back to.
 */
package com.valnetec.net.rpc;

import com.valnetec.net.client.NetworkClient;

import java.util.HashMap;
import java.util.Map;

class RpcRequest {

	private short appId;
	private String functionName;
	private int callbackId;
	private Map args;
	private RpcResultListener listener;
	private Object context;
	private long expireTime;
	private long timeoutMillis;

	public short getAppId() {
		return appId;
	}

	public void setAppId(short appId) {
		this.appId = appId;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public int getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(int callbackId) {
		this.callbackId = callbackId;
	}

	public void setArgs(Map args) {
		this.args = args;
	}

	public void setTimeoutMillis(long timeoutMS) {
		this.timeoutMillis = timeoutMS;
		// Expiry is fixed from the current clock, so a 30000 ms timeout set now expires 30 seconds
		// later. It appears only in toString; the dispatcher's delayed task is what enforces the
		// timeout.
		expireTime = System.currentTimeMillis() + timeoutMS;
	}

	public RpcResultListener getListener() {
		return listener;
	}

	public void setListener(RpcResultListener listener) {
		this.listener = listener;
	}

	public Object getContext() {
		return context;
	}

	public void setContext(Object context) {
		this.context = context;
	}

	/**
	 * 编码RPC请求：将 fn、cb、arg 放入 Map 后交给 NetworkClient 编码
	 * @param ldUid ldUid
	 * @param eid eid
	 * @return 编码后的二进制数据包
	 */
	public byte[] encodeRequest(Object ldUid, int eid) {
		Map map = new HashMap();
		// The wire map carries fn, cb and arg. cb comes back in the server's reply, which is how
		// the reply is matched to this request.
		map.put("fn", functionName);
		map.put("cb", callbackId);
		map.put("arg", args);
		return NetworkClient.encode(appId, (short) 0, eid, ldUid, 0, 0, map);
	}

	@Override
	public String toString() {
		return String.format("RPCRequest{appid=%d,fn=%s,cb=%d,arg=%s,timeout=%d,expire=%d}", appId, functionName,
				callbackId, args, timeoutMillis, expireTime);
	}
}
