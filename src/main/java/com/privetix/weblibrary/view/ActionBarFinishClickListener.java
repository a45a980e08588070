/*
 * Click listener that passes each finish click, along with the clicked view, to the static
 * H5ActionBarView.onFinishClick for the action bar it was built with.
 */
package com.privetix.weblibrary.view;

import android.view.View;

final class ActionBarFinishClickListener implements View.OnClickListener {
    private final H5ActionBarView actionBarView;

    private ActionBarFinishClickListener(H5ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    public static View.OnClickListener create(H5ActionBarView actionBarView) {
        return new ActionBarFinishClickListener(actionBarView);
    }

    @Override
    public void onClick(View v) {
        // The stored action bar is the first argument because onFinishClick is static.
        H5ActionBarView.onFinishClick(this.actionBarView,  v);
    }
}
