/*
 * Listener with two hooks that RouteCore and NavigationRunnable call on a navigation's outcome.
 */
package com.privetix.skeleton.router.callback;

public interface NavigationCallback {
    void onArrival();

    void onInterrupt();
}
