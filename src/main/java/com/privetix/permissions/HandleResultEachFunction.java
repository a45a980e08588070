/*
 * RxJava flatMap step used by requestEach. It casts each incoming item to Permission2 and hands it
 * to handleResult with each set to true, so any retry after a dialog goes through requestEach
 * again.
 */
package com.privetix.permissions;

import com.privetix.permissions.internal.Permission2;

import io.reactivex.functions.Function;

final class HandleResultEachFunction implements Function {
    private final PermissionRequesterImpl requester;

    private HandleResultEachFunction(PermissionRequesterImpl requester) {
        this.requester = requester;
    }

    public static Function create(PermissionRequesterImpl requester) {
        return new HandleResultEachFunction(requester);
    }

    @Override
    public Object apply(Object permission) throws Exception {
        return this.requester.handleResult(true, (Permission2) permission);
    }
}
