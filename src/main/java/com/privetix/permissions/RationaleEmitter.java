/*
 * FlowableOnSubscribe that shows the rationale dialog each time the Flowable built in
 * handleRationale is subscribed. The dialog's listeners or a custom PermissionRationaleHandler
 * then push the user's Boolean into this same emitter, and RationaleResultFunction reads it.
 */
package com.privetix.permissions;

import com.privetix.permissions.internal.Permission2;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class RationaleEmitter implements FlowableOnSubscribe<Boolean> {
    private final PermissionRequesterImpl requester;
    private final Permission2 result;

    private RationaleEmitter(PermissionRequesterImpl requester, Permission2 result) {
        this.requester = requester;
        this.result = result;
    }

    public static FlowableOnSubscribe<Boolean> create(PermissionRequesterImpl requester, Permission2 result) {
        return new RationaleEmitter(requester, result);
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
        this.requester.showRationaleDialog(emitter, this.result);
    }
}
