/*
 * FlowableOnSubscribe behind handleSettings. On each subscription it asks showSettingsDialog for
 * the built-in or custom settings prompt, passing the emitter that CancelSettingsListener,
 * OpenSettingsListener, CancelSettingsDismissListener or the custom handler later fills with a
 * Boolean.
 */
package com.privetix.permissions;

import com.privetix.permissions.internal.Permission2;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class SettingsEmitter implements FlowableOnSubscribe<Boolean> {
    private final PermissionRequesterImpl requester;
    private final Permission2 result;

    private SettingsEmitter(PermissionRequesterImpl requester, Permission2 result) {
        this.requester = requester;
        this.result = result;
    }

    public static FlowableOnSubscribe<Boolean> create(PermissionRequesterImpl requester, Permission2 result) {
        return new SettingsEmitter(requester, result);
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
        this.requester.showSettingsDialog(emitter, this.result);
    }
}
