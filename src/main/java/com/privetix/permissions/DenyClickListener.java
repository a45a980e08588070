/*
 * Negative-button handler of the built-in rationale dialog in showRationaleDialog. It dismisses
 * the dialog and emits false, so RationaleResultFunction keeps the refused result instead of
 * requesting the permissions again.
 */
package com.privetix.permissions;

import android.content.DialogInterface;

import io.reactivex.FlowableEmitter;

final class DenyClickListener implements DialogInterface.OnClickListener {
    private final FlowableEmitter emitter;

    public static DialogInterface.OnClickListener create(FlowableEmitter emitter) {
        return new DenyClickListener(emitter);
    }

    private DenyClickListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.emitter.onNext(false);
    }
}
