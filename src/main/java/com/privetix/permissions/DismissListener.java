/*
 * Cancel listener attached to the built-in rationale dialog. Cancelling counts as refusal, so it
 * emits false and resolveResult passes on the original denied result.
 */
package com.privetix.permissions;

import android.content.DialogInterface;

import io.reactivex.FlowableEmitter;

final class DismissListener implements DialogInterface.OnCancelListener {
    private final FlowableEmitter emitter;

    public static DialogInterface.OnCancelListener create(FlowableEmitter emitter) {
        return new DismissListener(emitter);
    }

    private DismissListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.emitter.onNext(false);
    }
}
