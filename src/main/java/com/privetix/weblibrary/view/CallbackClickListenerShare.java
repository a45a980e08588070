/*
 * Right2-button listener that hands the bean's callback name to the web fragment's invokeCallback.
 * H5Activity chooses it for a clickable right2 bean that has no action but has a non-empty
 * callback.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.weblibrary.entity.ActionBarBtnBean;

final class CallbackClickListenerShare implements View.OnClickListener {
    private final H5Activity activity;
    private final ActionBarBtnBean bean;

    private CallbackClickListenerShare(H5Activity activity, ActionBarBtnBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static View.OnClickListener create(H5Activity activity, ActionBarBtnBean bean) {
        return new CallbackClickListenerShare(activity, bean);
    }

    @Override
    public void onClick(View v) {
        this.activity.webFragment.invokeCallback(this.bean.callback);
    }
}
