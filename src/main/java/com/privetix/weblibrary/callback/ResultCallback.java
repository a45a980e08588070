/*
 * Generic result hook that pairs an integer code with a free-form payload.
 */
package com.privetix.weblibrary.callback;

public interface ResultCallback {
    /**
     * 结果回调
     */
    void onResult(int code, Object param);
}
