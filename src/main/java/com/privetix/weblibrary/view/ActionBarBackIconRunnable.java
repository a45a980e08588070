/*
 * Runnable that sets the base_actionbar_back drawable on an H5Activity's left action-bar icon.
 * H5Activity posts it through ThreadUtils.runOnUiThread when it is given a null left-button bean.
 */
package com.privetix.weblibrary.view;

import com.privetix.weblibrary.R;

final class ActionBarBackIconRunnable implements Runnable {
    private final H5Activity activity;

    private ActionBarBackIconRunnable(H5Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(H5Activity activity) {
        return new ActionBarBackIconRunnable(activity);
    }

    @Override
    public void run() {
        // actionBarView2 must already exist, because setupActionBar creates it.
        this.activity.actionBarView2.setLeftIcon(R.drawable.base_actionbar_back);
    }
}
