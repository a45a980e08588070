/*
 * Entry points that return a stream of PermissionResult for the given permissions.
 */
package com.privetix.permissions;

import io.reactivex.Flowable;

public interface PermissionRequester {
    Flowable<PermissionResult> request(String... permissions);

    Flowable<PermissionResult> requestEach(String... permissions);
}
