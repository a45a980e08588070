/*
 * Keeps only the latest onNext item and passes it to onResult once the stream completes; if the
 * stream completes empty, onResult receives null. A Disposable added in the constructor reports
 * unsubscribed as its disposed state, and it turns disposal before completion into onCancel.
 * onError only prints the trace and sets hasError, so after an error neither callback runs unless
 * the observer is later disposed.
 */
package com.welretra.suit.designpattern.domain.reactive;

import android.util.Log;

/**
 * 可被取消订阅的Observer，完成时以最后一次onNext的值回调onResult
 */
public class UnsubscribableObserver<T> extends io.reactivex.observers.ResourceObserver<T> {

    private static final String TAG = "c";
    protected T value;
    protected boolean hasError;
    protected boolean completed;
    protected boolean unsubscribed;

    public UnsubscribableObserver() {
        add(new io.reactivex.disposables.Disposable() {
            @Override
            public void dispose() {
                unsubscribe();
            }

            @Override
            public boolean isDisposed() {
                return unsubscribed;
            }
        });
    }

    private void unsubscribe() {
        // Disposal after completion does nothing, so onCancel never follows onResult.
        if (!isCompleted()) {
            Log.i(TAG, "onUnsubscribe");
            unsubscribed = true;
            onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        hasError = true;
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onCompleted");
        completed = true;
        onResult(value);
    }

    @Override
    public void onNext(T t) {
        Log.i(TAG, "onNext:" + t);
        value = t;
    }

    public boolean isCompleted() {
        return completed;
    }

    protected void onResult(T data) {
    }

    protected void onCancel() {
    }
}
