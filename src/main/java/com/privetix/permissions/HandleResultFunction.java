/*
 * RxJava flatMap step used by request. Each Permission2 goes to handleResult with each set to
 * false, so a retry triggered from a dialog goes back through request rather than requestEach.
 */
package com.privetix.permissions;

import com.privetix.permissions.internal.Permission2;

import io.reactivex.functions.Function;

final class HandleResultFunction implements Function {
    private final PermissionRequesterImpl requester;

    private HandleResultFunction(PermissionRequesterImpl requester) {
        this.requester = requester;
    }

    public static Function create(PermissionRequesterImpl requester) {
        return new HandleResultFunction(requester);
    }

    @Override
    public Object apply(Object permission) throws Exception {
        return this.requester.handleResult(false, (Permission2) permission);
    }
}
