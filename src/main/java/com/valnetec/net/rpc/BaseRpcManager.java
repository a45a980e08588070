/*
 * Base for managers that send RPC calls and serve calls started by the server. A send takes a
 * sequence id and registers the caller's RpcCallback under it. When the callback has an owner, the
 * id is also filed under that owner, so all of an owner's pending calls can be cancelled together.
 * The request then goes to the RpcDispatcher singleton with a listener. When the dispatcher
 * answers, the listener runs the onRpcResult hook, folds status and result into a code and message
 * with buildResult, and passes them to the RpcHandler, which reaches the callback through
 * deliverResult. Subclasses list their commands for registerAllCommands and answer incoming calls
 * in handleRpcRequest.
 */
package com.valnetec.net.rpc;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.SequenceGenerator;
import com.valnetec.net.codec.CodeMessage;
import com.valnetec.net.codec.MessageUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseRpcManager {

	/**
	 * Pending callbacks keyed by request id; an entry stays until the callback delivers its result
	 * or its owner's calls are cancelled.
	 */
	private Map<Integer, RpcCallback> callbacks = new ConcurrentHashMap<Integer, RpcCallback>();
	/**
	 * Reverse index from owner to its pending request ids, kept in step with callbacks by
	 * registerCallback, removeCallback and removeAllCallbacks.
	 */
	private Map<Object, Set<Integer>> ownerRequests = new ConcurrentHashMap<Object, Set<Integer>>();

	protected void registerCallback(final int requestId, RpcCallback callback) {
		if (callback == null) {
			return;
		}
		callback.setRequestId(requestId);
		callback.recordStartTime();
		// Stored before the owner index is touched, so callbacks without an owner are tracked by
		// id alone.
		callbacks.put(requestId, callback);
		if (callback.getOwner() == null) {
			return;
		}
		Set<Integer> requests = ownerRequests.get(callback.getOwner());
		if (requests == null) {
			requests = new HashSet<Integer>();
			ownerRequests.put(callback.getOwner(), requests);
		}
		requests.add(requestId);
	}

	RpcCallback removeCallback(int requestId) {
		RpcCallback callback = callbacks.remove(requestId);
		if (callback == null) {
			return null;
		}
		if (callback.getOwner() != null) {
			Set<Integer> requests = ownerRequests.get(callback.getOwner());
			if (requests != null) {
				requests.remove(requestId);
				// Drop the set once it is empty so a finished owner leaves no entry behind.
				if (requests.isEmpty()) {
					ownerRequests.remove(callback.getOwner());
				}
			}
		}
		return callback;
	}

	protected RpcCallback getCallback(int requestId) {
		return callbacks.get(requestId);
	}

	public void removeAllCallbacks(Object owner) {
		if (owner == null) {
			Logger2.error("BaseManager", "removeAllCallbacks owner is null");
			return;
		}
		// Taking the whole set out first means later removeCallback calls for these ids find no
		// set. Each callback is cancelled so that a result already posted to the main thread is
		// dropped.
		Set<Integer> requests = ownerRequests.remove(owner);
		if (requests != null) {
			Iterator<Integer> ite = requests.iterator();
			while (ite.hasNext()) {
				Integer id = ite.next();
				RpcCallback callback = callbacks.remove(id);
				if (callback != null) {
					callback.cancel();
				}
			}
			requests.clear();
		}
	}

	protected void deliverResult(RpcCallback rpcResult, int res, String msg, Object result) {
		if (rpcResult != null) {
			rpcResult.notifyResult(res, msg, result, this);
		}
	}

	public abstract List<RpcCommand> getCommands();

	public abstract Map handleRpcRequest(short appid, String method, Map arg);

	protected void onRpcResult(RpcResponse response, Object owner, RpcCallback callback) {
		// override by subclass
	}

	/**
	 * rpcResult becomes the request context, which the response listener requires to be an
	 * RpcHandler, hence the null check. The callback may be null, in which case the call is sent
	 * without being tracked.
	 */
	protected int sendRpcRequestEasy2(short appid, final String fn, Map arg, final RpcCallback callback,
			RpcHandler rpcResult) {
		if (rpcResult == null) {
			throw new NullPointerException("BaseManager" + "sendRpcRequestEasy()：rpcResult params not be null!");
		}
		return sendRpcRequestWithOwner(appid, fn, arg, callback, rpcResult);
	}

	private int sendRpcRequestWithOwner(final short appid, final String fn, Map arg, final RpcCallback callback,
			Object owner) {
		// Every request sent through this class waits 30 seconds before the dispatcher reports a
		// timeout.
		final int DEFAULT_TIMEOUT_MILLIS = 30000;
		return sendRpcRequestWithTimeout(appid, fn, arg, callback, owner, DEFAULT_TIMEOUT_MILLIS);
	}

	private int sendRpcRequestWithTimeout(final short appid, final String fn, Map arg, final RpcCallback callback,
			Object owner, long timeout) {
		// The id is taken even for a rejected call, so the caller always gets a value back.
		int cb = SequenceGenerator.nextId();

		if (fn == null) {
			Logger2.error("BaseManager", "RPC request fn==null");
			if (null == callback) {
				return cb;
			} else {
				// On this path the callback was never registered, so it is told of the failure
				// directly with code 10303.
				deliverResult(callback, 10303, "RPC request fn==null", null);
			}
			return cb;
		} else {
			if (callback != null) {
				registerCallback(cb, callback);
			}
			RpcResultListener listener = new RpcResultListener() {

				@Override
				public void onResponse(RpcResponse response, Object context) {
					int cb = response.getCallbackId();
					// Looked up but not removed; the callback removes itself from the manager when
					// it delivers.
					final RpcCallback callback2 = getCallback(cb);
					if (!(context instanceof RpcHandler)) {
						throw new UnsupportedOperationException("please call sendRpcRequestEasy()");
					}
					Logger2.info("BaseManager", "RPCResult callback handleRpcResponse(): appid=%d, fn=%s", appid, fn);
					RpcHandler rpcHandler = (RpcHandler) context;
					onRpcResult(response, rpcHandler.getOwner(), callback2);
					CodeMessage cm = buildResult(response);
					rpcHandler.dispatchResult(cm.code, cm.message, response.getResult(), callback2, response);
				}
			};
			// real send
			RpcDispatcher.getInstance().sendRequest(cb, appid, fn, arg, listener, owner, timeout);
		}
		return cb;
	}

	public void registerAllCommands() {
		registerCommands(this, this.getCommands());
	}

	protected void registerCommands(BaseRpcManager manager, List<RpcCommand> commands) {
		RpcDispatcher.getInstance().registerManagerCommands(manager, commands);
	}

	/**
	 * Example: status 0 with result {result: 5, reason: "busy"} gives code 5 and message "busy",
	 * while status 10300 keeps 10300 and the response message, so transport failures and
	 * server-level results share one code space.
	 */
	public static CodeMessage buildResult(RpcResponse resp) {
		int status = resp.getStatus();
		String msg = resp.getMessage();

		CodeMessage cm = new CodeMessage(status, msg);
		if (status == 0) {
			Map map = resp.getResult();
			int result = MessageUtil.getInt(map, "result");
			String reason = MessageUtil.getString(map, "reason");
			cm.code = result;
			cm.message = reason;
		}
		return cm;
	}
}
