package com.privetix.weblibrary.view;

import android.view.View;

/**
 * Left-button listener that closes the activity with finish(). H5Activity installs it when a left
 * bean has no image and no text; a click or action set later replaces it.
 */
final class FinishClickListenerAlt implements View.OnClickListener {
    private final H5Activity activity;

    private FinishClickListenerAlt(H5Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(H5Activity activity) {
        return new FinishClickListenerAlt(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
