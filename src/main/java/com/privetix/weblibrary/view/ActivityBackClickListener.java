/*
 * Default left-button listener installed by setupActionBar. A click goes through the activity's
 * onBackPressed, which calls the default back handling only when the web fragment reports
 * canGoBack false.
 */
package com.privetix.weblibrary.view;

import android.view.View;

final class ActivityBackClickListener implements View.OnClickListener {
    private final H5Activity activity;

    private ActivityBackClickListener(H5Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(H5Activity activity) {
        return new ActivityBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
