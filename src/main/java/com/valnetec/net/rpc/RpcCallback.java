/*
 * Caller-side handler for one RPC result, tied to an optional owner whose liveness is checked
 * before delivery. notifyResult drops results for cancelled callbacks and cancels all of an
 * owner's calls once the owner is inactive. Otherwise it removes itself from the manager and
 * delivers onResult on the main thread.
 */
package com.valnetec.net.rpc;

import android.os.Handler;
import android.os.Looper;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.ReferenceChecker;

/**
 * RPC request callback
 *
 */
public abstract class RpcCallback<T> {

	private static final String TAG = "c";
	protected Handler handler = new Handler(Looper.getMainLooper());
	protected long startTime = -1L;
	private boolean cancelled;
	private int requestId;

	private final ReferenceChecker owner;

	public RpcCallback(ReferenceChecker owner) {
		this.owner = owner;
	}

	ReferenceChecker getOwner() {
		return owner;
	}

	protected void postToMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	void notifyResult(final int res, final String msg, T result, final BaseRpcManager manager) {
		if (isCancelled()) {
			return;
		}
		if (owner != null && !owner.isReferenceActive()) {
			Logger2.warn(TAG,
					"notifyOnResult the owner not active,do not execute callback and removeAllCallbacks,manager = %s , owner = %s",
					manager, owner);
			manager.removeAllCallbacks(owner);
			return;
		}
		final T converted = convertResult(result);
		// Already on the main thread: remove and deliver at once, with no posting.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			manager.removeCallback(requestId);
			onResult(res, msg, converted);
			return;
		}
		// deliver on the main thread unless cancelled in the meantime
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because removeAllCallbacks may cancel this callback between
				// posting and running.
				if (!isCancelled()) {
					manager.removeCallback(requestId);
					onResult(res, msg, converted);
				}
			}
		});
	}

	void recordStartTime() {
		startTime = System.currentTimeMillis();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	void cancel() {
		cancelled = true;
	}

	void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public abstract void onResult(int res, String msg, T result);

	protected T convertResult(T result) {
		return result;
	}

}
