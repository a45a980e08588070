/*
 * Neither outcome carries data, so the caller must keep track of which user or post it acted on;
 * likes report through it too.
 */
package com.privetix.skeleton.module.userbehavior;

/**
 * Outcome of a follow or unfollow request.
 */
public interface IFollowCallback {
    void onSuccess();

    void onFail();
}
