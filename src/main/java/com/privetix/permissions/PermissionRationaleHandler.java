/*
 * Custom rationale dialog; the chain waits until it emits a Boolean.
 */
package com.privetix.permissions;

import io.reactivex.FlowableEmitter;

public interface PermissionRationaleHandler {
    void showRationale(FlowableEmitter<Boolean> emitter, String permissions, String message);
}
