/*
 * flatMap step of requestEach that ignores its trigger item and returns requestPermissionsEach for
 * the array captured at creation. The stream thus switches from the single Flowable.just item to
 * the PermissionBuilder results.
 */
package com.privetix.permissions;

import io.reactivex.functions.Function;

final class RequestEachFunction implements Function {
    private final PermissionRequesterImpl requester;
    private final String[] permissions;

    public static Function create(PermissionRequesterImpl requester, String[] permissions) {
        return new RequestEachFunction(requester, permissions);
    }

    private RequestEachFunction(PermissionRequesterImpl requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public Object apply(Object trigger) throws Exception {
        return this.requester.requestPermissionsEach(this.permissions);
    }

}
