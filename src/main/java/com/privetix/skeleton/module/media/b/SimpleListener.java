/*
 * Tells whoever uses the recorder when it is ready and when it has been released.
 */
package com.privetix.skeleton.module.media.b;

/**
 * 录音状态回调
 */
public interface SimpleListener {
    void onReady();

    void onRelease();
}
