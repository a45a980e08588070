/*
 * Left-button listener that runs the JavaScript callback named in the bean. H5Activity installs it
 * when the bean is clickable, has no native action and has a non-empty callback.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.weblibrary.entity.ActionBarBtnBean;

final class CallbackClickListener implements View.OnClickListener {
    private final H5Activity activity;
    private final ActionBarBtnBean bean;

    private CallbackClickListener(H5Activity activity, ActionBarBtnBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static View.OnClickListener create(H5Activity activity, ActionBarBtnBean bean) {
        return new CallbackClickListener(activity, bean);
    }

    @Override
    public void onClick(View v) {
        // When the activity has no web fragment, the click does nothing.
        if(this.activity.webFragment != null) {
            this.activity.webFragment.invokeCallback(this.bean.callback);
        }

    }
}
