/*
 * Reusable carrier of an integer code and a callback, backed by a synchronized pool constructed
 * with 50.
 */
package com.valnetec.base.pool;

import com.valnetec.base.utils.ObjectPools;

/**
 * 描述：消息对象池
 */

public class PooledMessage {
    private static final ObjectPools.Pool<PooledMessage> pool = new ObjectPools.SynchronizedPool<>(50);
    public int code = 0;
    public Callback callback = null;

    public static PooledMessage obtain() {
        // acquire returns null when the pool is empty, and then a fresh instance is made instead.
        PooledMessage callbackMessage = pool.acquire();
        if (callbackMessage != null) {
            return callbackMessage;
        } else {
            return new PooledMessage();
        }
    }

    public static PooledMessage create(int c, Callback<?> cb) {
        PooledMessage message = obtain();
        message.callback = cb;
        message.code = c;
        return message;
    }

    /**
     * The fields are cleared before release so a pooled instance keeps no callback alive. After
     * recycle the caller must drop its reference, because obtain may hand this same object out
     * again.
     */
    public void recycle() {
        code = 0;
        callback = null;
        pool.release(this);
    }
}
