/*
 * Callback type for a custom settings dialog, installed with setSettingsHandler.
 */
package com.privetix.permissions;

import io.reactivex.FlowableEmitter;

public interface PermissionRationale {
    void showRationale(FlowableEmitter<Boolean> emitter, String permissions, String message);
}
