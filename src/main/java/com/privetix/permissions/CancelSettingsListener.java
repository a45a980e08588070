/*
 * Click handler for the negative button of the built-in settings dialog. It closes the dialog,
 * then emits false, which makes resolveResult return the original Permission2 outcome without
 * asking again.
 */
package com.privetix.permissions;

import android.content.DialogInterface;

import io.reactivex.FlowableEmitter;

final class CancelSettingsListener implements DialogInterface.OnClickListener {
    private final FlowableEmitter emitter;

    public static DialogInterface.OnClickListener create(FlowableEmitter emitter) {
        return new CancelSettingsListener(emitter);
    }

    private CancelSettingsListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.emitter.onNext(false);
    }
}
