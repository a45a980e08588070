/*
 * A route fallback that does nothing when a route request is lost, so such requests are dropped
 * silently.
 */
package com.privetix.newaipai.callback;

import android.content.Context;

import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.callback.FallbackCallback;

public class NoOpCallback implements FallbackCallback {

    @Override
    public void onLost(Context context, RouteRequest request) {

    }
}
