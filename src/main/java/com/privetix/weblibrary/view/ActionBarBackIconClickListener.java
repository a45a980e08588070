/*
 * Click listener that passes each back-icon click, along with the clicked view, to the static
 * H5ActionBarView.onBackIconClick for the action bar it was built with.
 */
package com.privetix.weblibrary.view;

import android.view.View;

final class ActionBarBackIconClickListener implements View.OnClickListener {
    private final H5ActionBarView actionBarView;

    private ActionBarBackIconClickListener(H5ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    public static View.OnClickListener create(H5ActionBarView actionBarView) {
        return new ActionBarBackIconClickListener(actionBarView);
    }

    @Override
    public void onClick(View v) {
        // The action bar is passed explicitly because onBackIconClick is static.
        H5ActionBarView.onBackIconClick(this.actionBarView, v);
    }
}
