/*
 * Maps the Boolean chosen in the rationale dialog to the next stream by calling resolveResult with
 * the captured Permission2 and mode flag. True starts a new request or requestEach for the same
 * names, while false reports the original result.
 */
package com.privetix.permissions;

import com.privetix.permissions.internal.Permission2;

import io.reactivex.functions.Function;

final class RationaleResultFunction implements Function {
    private final PermissionRequesterImpl requester;
    private final boolean each;
    private final Permission2 result;

    private RationaleResultFunction(PermissionRequesterImpl requester, boolean each, Permission2 result) {
        this.requester = requester;
        this.each = each;
        this.result = result;
    }

    public static Function create(PermissionRequesterImpl requester, boolean each, Permission2 result) {
        return new RationaleResultFunction(requester, each, result);
    }

    @Override
    public Object apply(Object granted) throws Exception {
        return this.requester.resolveResult(((Boolean) granted).booleanValue(), this.each, this.result);
    }

}
