/*
 * Left-button listener that closes the activity with finish(). H5Activity installs it when it
 * receives a null left-button bean, so no back navigation happens.
 */
package com.privetix.weblibrary.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final H5Activity activity;

    private FinishClickListener(H5Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(H5Activity activity) {
        return new FinishClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
