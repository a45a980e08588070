/*
 * Bridges RxJava delivery to a ResultCallback and keeps the subscription so that a later execute
 * can dispose of it. The done flag records that the stream has finished.
 */
package com.privetix.base.network;

import com.privetix.skeleton.module.callback.ResultCallback;
import com.privetix.skeleton.module.callback.TaskAction;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a request's result or error to a ResultCallback; execute() cancels the request and
 * reports onCancel instead.
 */
public class CallbackObserver<T> implements Observer<T>, TaskAction {
    private final ResultCallback<T> callback;
    private Disposable disposable;
    /**
     * Set by onError and onComplete, so cancelling after the stream has ended reports no onCancel.
     */
    private boolean done;

    public CallbackObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        // Called for every item, so a stream with several items calls onSuccess several times.
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        done = true;
        if (callback != null) {
            callback.onError(ResponseParser.getErrorCode(e), ResponseParser.parseError(e));
        }
    }

    @Override
    public void onComplete() {
        done = true;
    }

    @Override
    public void execute() {
        // Before onSubscribe, or once disposed, execute does nothing, so calling it again is
        // harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            if (!done && callback != null) {
                callback.onCancel();
            }
        }
    }
}
