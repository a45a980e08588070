/*
 * A click listener that finishes the given CommonConfirmActivityDialog. The activity uses it as
 * its dialog's dismiss listener, so closing the dialog ends the activity.
 */
package com.privetix.uilibrary.dialog.base;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private final CommonConfirmActivityDialog activity;

    private FinishClickListener(CommonConfirmActivityDialog activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CommonConfirmActivityDialog activity) {
        return new FinishClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
