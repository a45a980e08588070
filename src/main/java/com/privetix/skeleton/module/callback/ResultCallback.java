package com.privetix.skeleton.module.callback;

/**
 * Completion callback that reports a result, an error code with a message, or cancellation.
 */
public interface ResultCallback<T> {
    /**
     * on success callback
     *
     * @param response
     */
    void onSuccess(T response);

    /**
     * on error callback
     * @param errorCode
     * @param message
     */
    void onError(int errorCode, String message);

    /**
     * on cancel callback
     */
    void onCancel();
}
