/*
 * Turns the Boolean from the settings dialog into the next stream through resolveResult. The
 * built-in dialog only emits false, so there the original denied result is passed on, while a
 * custom handler that emits true starts a new request or requestEach.
 */
package com.privetix.permissions;

import com.privetix.permissions.internal.Permission2;

import io.reactivex.functions.Function;

final class SettingsResultFunction implements Function {
    private final PermissionRequesterImpl requester;
    private final boolean each;
    private final Permission2 result;

    private SettingsResultFunction(PermissionRequesterImpl requester, boolean each, Permission2 result) {
        this.requester = requester;
        this.each = each;
        this.result = result;
    }

    public static Function create(PermissionRequesterImpl requester, boolean each, Permission2 result) {
        return new SettingsResultFunction(requester, each, result);
    }

    @Override
    public Object apply(Object granted) throws Exception {
        return this.requester.resolveResult(((Boolean) granted).booleanValue(), this.each, this.result);
    }
}
