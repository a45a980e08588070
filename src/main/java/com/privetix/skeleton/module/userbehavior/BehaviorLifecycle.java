/*
 * Callbacks fired when a user behavior starts and when it ends.
 */
package com.privetix.skeleton.module.userbehavior;

public interface BehaviorLifecycle {
    /**
     * 行为开始
     */
    void onBehaviorStart();

    /**
     * 行为结束
     */
    void onBehaviorEnd();
}
