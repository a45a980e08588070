/*
 * RxJava Function used in flatMap by PermissionRequester.request. It casts each emitted item to
 * PermissionResult and delegates to resolveResult, which returns a Flowable of the permission name
 * or an error.
 */
package com.privetix.tools.factory;

import com.privetix.permissions.PermissionResult;

import io.reactivex.functions.Function;

final class FirstResultMapper implements Function {
    private final PermissionRequester owner;
    private FirstResultMapper(PermissionRequester owner) {
        this.owner = owner;
    }

    public static Function create(PermissionRequester owner) {
        return new FirstResultMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // Any input that is not a PermissionResult throws a ClassCastException.
        return owner.resolveResult((PermissionResult) o);
    }
}
