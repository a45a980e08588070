/*
 * Routes messages to subclass hooks. dispatch hands a message straight to onMessage.
 * dispatchGuarded and dispatchOnce share a set of in-progress result codes, so onBegin fires once
 * per result code until that code is released.
 */
package im.coco.sdk.message;

import android.util.SparseIntArray;

/**
 * @desc 消息派发
 */
public abstract class MessageDispatcher {

    /**
     * Maps a result code to 1 while it is in progress; a missing key reads as 0.
     */
    private final SparseIntArray inProgress = new SparseIntArray();

    protected abstract void onMessage(CocoMessage message);

    protected void onBegin(CocoMessage message, int result) {

    }

    protected abstract void process(int type, String value, CocoMessage message, int result);

    public final void dispatch(CocoMessage message) {
        onMessage(message);
    }

    public final void dispatchGuarded(int type, String value, CocoMessage message, int result) {
        boolean callback = false;
        synchronized (inProgress) {
            if (inProgress.get(result, 0 /* valueIfKeyNotFound */) == 0) {
                inProgress.put(result, 1);
                callback = true;
            }
        }
        if (callback) {
            onBegin(message, result);
        }

        // Runs outside the lock on every call, including calls that skipped onBegin. The key is
        // released below only when this returns normally.
        process(type, value, message, result);

        // Remove afterwards
        synchronized (inProgress) {
            inProgress.delete(result);
        }
    }

    /**
     * onBegin runs while the lock is held, and the key is not removed here. Later calls with the
     * same result therefore skip onBegin until a dispatchGuarded call for that result finishes.
     */
    public final void dispatchOnce(CocoMessage message, int result) {
        synchronized (inProgress) {
            if (inProgress.get(result, 0 /* valueIfKeyNotFound */) == 0) {
                onBegin(message, result);
                inProgress.put(result, 1);
            }
        }
    }
}
