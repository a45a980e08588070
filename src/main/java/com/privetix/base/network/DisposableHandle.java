/*
 * Wraps an Rx Disposable in the TaskAction interface.
 */
package com.privetix.base.network;

import com.privetix.skeleton.module.callback.TaskAction;

import io.reactivex.disposables.Disposable;

/**
 * A subscription as a TaskAction, so a presenter can dispose of it when its screen goes.
 */
public class DisposableHandle implements TaskAction {
    private final Disposable disposable;

    public DisposableHandle(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void execute() {
        // A null or already disposed subscription is left alone, so execute can be called more
        // than once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
