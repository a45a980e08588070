/*
 * Contract for an object that keeps lifecycle listeners and forwards each lifecycle event to all
 * of them.
 */
package com.privetix.base.view.presenter;

public interface LifecycleDispatcher {

    void register(LifecycleCallback listener);

    void dispatchStart();

    void dispatchStop();

    void dispatchResume();

    void dispatchPause();

    void dispatchDestroy();
}
