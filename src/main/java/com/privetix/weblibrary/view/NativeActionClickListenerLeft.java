/*
 * Left-button listener used when a clickable left bean carries a non-null action. On each click it
 * turns the action into JSON with the shared Gson and passes the string to jsBridge.nativeAction
 * on the activity's web fragment.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.weblibrary.entity.ActionBarBtnBean;

final class NativeActionClickListenerLeft implements View.OnClickListener {
    private final H5Activity activity;
    private final ActionBarBtnBean bean;

    private NativeActionClickListenerLeft(H5Activity activity, ActionBarBtnBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static View.OnClickListener create(H5Activity activity, ActionBarBtnBean bean) {
        return new NativeActionClickListenerLeft(activity, bean);
    }

    @Override
    public void onClick(View v) {
        this.activity.webFragment.jsBridge.nativeAction(SkeletonLocator.getGson().toJson(this.bean.action));
    }
}
