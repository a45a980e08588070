/*
 * Cancel listener for the built-in settings dialog in PermissionRequesterImpl.showSettingsDialog.
 * A cancel counts as refusal: it pushes false into the emitter, so SettingsResultFunction passes
 * on the original, unresolved permission result.
 */
package com.privetix.permissions;

import android.content.DialogInterface;

import io.reactivex.FlowableEmitter;

final class CancelSettingsDismissListener implements DialogInterface.OnCancelListener {
    private final FlowableEmitter emitter;

    public static DialogInterface.OnCancelListener create(FlowableEmitter emitter) {
        return new CancelSettingsDismissListener(emitter);
    }

    private CancelSettingsDismissListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.emitter.onNext(false);
    }
}
