/*
 * flatMap step of request. The incoming item only triggers the call, and the permissions array
 * captured when the chain was built is passed to requestPermissions, whose stream replaces the
 * trigger.
 */
package com.privetix.permissions;

import io.reactivex.functions.Function;

final class RequestFunction implements Function {
    private final PermissionRequesterImpl requester;
    private final String[] permissions;

    private RequestFunction(PermissionRequesterImpl requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    public static Function create(PermissionRequesterImpl requester, String[] permissions) {
        return new RequestFunction(requester, permissions);
    }

    @Override
    public Object apply(Object trigger) throws Exception {
        return this.requester.requestPermissions(this.permissions);
    }

}
