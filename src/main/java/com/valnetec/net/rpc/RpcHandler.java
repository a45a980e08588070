/*
 * Receives the folded code, message and result map for a response together with the caller's
 * callback. It passes along the owner fixed at construction, which is null when built with the
 * no-argument constructor.
 */
package com.valnetec.net.rpc;

import java.util.Map;

public abstract class RpcHandler {
	private final Object owner;

	public RpcHandler() {
		this(null);
	}

	public RpcHandler(final Object owner) {
		this.owner = owner;
	}

	public Object getOwner() {
		return owner;
	}

	public final void dispatchResult(final int res, final String msg, final Map result, final RpcCallback callback,
			final RpcResponse response) {
		handleRpcResult(res, msg, result, callback, response, owner);
	}

	protected abstract void handleRpcResult(int res, String msg, Map result, RpcCallback callback,
			RpcResponse response, Object owner);
}
