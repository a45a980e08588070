package com.privetix.skeleton.module.tracking;

/**
 * Callback fired when ready.
 */
public interface ReadyListener {
    /**
     * Invoked when the component it is registered with becomes ready.
     */
    void onReady();
}
