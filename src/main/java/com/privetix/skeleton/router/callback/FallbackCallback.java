/*
 * Receives requests that match no module or class when navigate was called without a
 * NavigationCallback.
 */
package com.privetix.skeleton.router.callback;

import android.content.Context;

import com.privetix.skeleton.router.RouteRequest;

public interface FallbackCallback {
    void onLost(Context context, RouteRequest request);
}
