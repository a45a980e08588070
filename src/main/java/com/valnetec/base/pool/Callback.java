/*
 * Listener called with an event key and its parameter.
 */
package com.valnetec.base.pool;

/**
 * 描述：消息回调
 */

public interface Callback<P> {
    void onResult(String key, P param);
}
