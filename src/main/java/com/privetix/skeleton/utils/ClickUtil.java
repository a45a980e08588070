/*
 * Debounce helpers whose static state is shared across the whole app, so every caller sees the
 * same last click. isFastClick tracks any click, and isRepeatedClick only repeats of one view id.
 * Their fields are separate, so neither method's calls change the other's answer. Both are
 * synchronized and use elapsedRealtime, which changes to the wall clock don't move.
 */
package com.privetix.skeleton.utils;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the previous one.
 */
public class ClickUtil {
    private static long lastClickTime;
    private static int lastClickId;
    private static long lastIdClickTime;

    /**
     * True when any click came less than interval ms ago; each call counts as a click.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // The first call ever finds lastClickTime 0 and returns false. With interval 500, taps at
        // 1000 and 1300 ms give true for the second.
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        // Updated even on a fast click, so steady taps closer than interval keep being reported as
        // fast.
        lastClickTime = now;
        return fast;
    }

    /**
     * True when the view with this id was clicked less than interval ms ago; each call counts as a
     * click of that view.
     */
    public static synchronized boolean isRepeatedClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        // A different id is never a repeat: view A then view B within 100 ms gives false, and B
        // becomes the tracked view.
        boolean repeated = viewId == lastClickId && lastIdClickTime != 0 && now - lastIdClickTime < interval;
        lastClickId = viewId;
        lastIdClickTime = now;
        return repeated;
    }
}
