/*
 * Runnable that sets the base_actionbar_back drawable on the left action-bar icon. H5Activity
 * posts it to the UI thread when a left-button bean has neither an image nor any text.
 */
package com.privetix.weblibrary.view;

import com.privetix.weblibrary.R;

final class BackIconRunnable implements Runnable {
    private final H5Activity activity;

    private BackIconRunnable(H5Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(H5Activity activity) {
        return new BackIconRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.actionBarView2.setLeftIcon(R.drawable.base_actionbar_back);
    }
}
