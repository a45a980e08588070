/*
 * Subclasses implement only the success and error callbacks; onCancel, reached through
 * CallbackObserver.execute, does nothing.
 */
package com.privetix.base.network;

import com.privetix.skeleton.module.callback.ResultCallback;

/**
 * A ResultCallback whose cancellation needs no handling.
 */
public abstract class ResponseCallback<T> implements ResultCallback<T> {
    @Override
    public void onCancel() {
    }
}
