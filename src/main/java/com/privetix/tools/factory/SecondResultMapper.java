/*
 * RxJava Function used in flatMap by PermissionRequester.requestSilently. Like FirstResultMapper,
 * it casts each item to PermissionResult and returns the Flowable that resolveResult builds.
 */
package com.privetix.tools.factory;

import com.privetix.permissions.PermissionResult;

import io.reactivex.functions.Function;

final class SecondResultMapper implements Function {
    private final PermissionRequester owner;
    private SecondResultMapper(PermissionRequester owner) {
        this.owner = owner;
    }

    public static Function create(PermissionRequester owner) {
        return new SecondResultMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // A value of any other type throws a ClassCastException.
        return owner.resolveResult((PermissionResult) o);
    }
}
