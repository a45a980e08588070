/*
 * Runnable that holds one Activity and finishes it when run; wrap is the only way to build one,
 * and BindMobileAction posts it delayed.
 */
package com.privetix.usercenter.module.account.activity.action.mobile;

import android.app.Activity;

final class FinishActivityRunnable implements Runnable {
    private final Activity activity;

    private FinishActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    static Runnable wrap(final Activity activity) {
        return new FinishActivityRunnable(activity);
    }

    @Override public void run() {
        activity.finish();
    }
}
