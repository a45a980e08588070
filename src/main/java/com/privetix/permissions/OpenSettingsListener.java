/*
 * Positive-button handler of the built-in settings dialog. It dismisses the dialog, opens this
 * app's system details screen through openAppSettings, then emits false, so resolveResult passes
 * on the original result without requesting again.
 */
package com.privetix.permissions;

import android.content.DialogInterface;

import io.reactivex.FlowableEmitter;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    private final PermissionRequesterImpl requester;
    private final FlowableEmitter emitter;

    public static DialogInterface.OnClickListener create(PermissionRequesterImpl requester, FlowableEmitter emitter) {
        return new OpenSettingsListener(requester, emitter);
    }

    private OpenSettingsListener(PermissionRequesterImpl requester, FlowableEmitter emitter) {
        this.requester = requester;
        this.emitter = emitter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.requester.openAppSettings();
        this.emitter.onNext(false);
    }
}
