package com.welretra.network.api;

/**
 * Handle of a started request.
 */
public interface Cancellable {
    void cancel();
}
