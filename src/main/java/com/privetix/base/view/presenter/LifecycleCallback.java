/*
 * Declares the five lifecycle hooks that a dispatcher calls on each registered listener; no method
 * uses T, which only ties a callback to a view type.
 */
package com.privetix.base.view.presenter;

import com.privetix.base.view.activity.ViewMarker;

public interface LifecycleCallback<T extends ViewMarker> {
    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();
}
