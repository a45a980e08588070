/*
 * Right1-button listener that serializes the bean's action to JSON with the shared Gson instance
 * and passes it to the web fragment's jsBridge.nativeAction. It is chosen over a callback whenever
 * action is non-null.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.weblibrary.entity.ActionBarBtnBean;

final class NativeActionClickListener implements View.OnClickListener {
    private final H5Activity activity;
    private final ActionBarBtnBean bean;

    private NativeActionClickListener(H5Activity activity, ActionBarBtnBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static View.OnClickListener create(H5Activity activity, ActionBarBtnBean bean) {
        return new NativeActionClickListener(activity, bean);
    }

    @Override
    public void onClick(View v) {
        // The JSON is built on each click, so it reflects the bean's action as it is at that
        // moment.
        this.activity.webFragment.jsBridge.nativeAction(SkeletonLocator.getGson().toJson(this.bean.action));
    }
}
