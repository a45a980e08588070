/*
 * Positive-button handler of the built-in rationale dialog. After dismissing the dialog it emits
 * true, which makes resolveResult split the permission names and run request or requestEach for
 * them again.
 */
package com.privetix.permissions;

import android.content.DialogInterface;

import io.reactivex.FlowableEmitter;

final class GrantClickListener implements DialogInterface.OnClickListener {
    private final FlowableEmitter emitter;

    public static DialogInterface.OnClickListener create(FlowableEmitter emitter) {
        return new GrantClickListener(emitter);
    }

    private GrantClickListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.emitter.onNext(true);
    }
}
