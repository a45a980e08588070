/*
 * Lets a Flowable built on an emitter wait on a WebView script result; onComplete follows onNext,
 * so subscribers see a one-item stream.
 */
package com.privetix.uilibrary.view.richeditor;

import android.webkit.ValueCallback;

import io.reactivex.FlowableEmitter;

/**
 * Hands one value from the editor's script to an Rx emitter, then completes it.
 */
public class RxValueCallback implements ValueCallback<String> {
    private final FlowableEmitter<String> emitter;

    public RxValueCallback(FlowableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onReceiveValue(String value) {
        emitter.onNext(value);
        emitter.onComplete();
    }
}
