/*
 * Right1-button listener that hands the bean's callback name to the web fragment's invokeCallback.
 * H5Activity installs it for a clickable bean that has no action and has a non-empty callback.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.weblibrary.entity.ActionBarBtnBean;

final class CallbackClickListenerRight implements View.OnClickListener {
    private final H5Activity activity;
    private final ActionBarBtnBean bean;

    private CallbackClickListenerRight(H5Activity activity, ActionBarBtnBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static View.OnClickListener create(H5Activity activity, ActionBarBtnBean bean) {
        return new CallbackClickListenerRight(activity, bean);
    }

    @Override
    public void onClick(View v) {
        // The bean is held by reference, so its callback field is read at click time.
        this.activity.webFragment.invokeCallback(this.bean.callback);
    }
}
