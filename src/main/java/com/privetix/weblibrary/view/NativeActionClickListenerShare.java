/*
 * Left-button listener installed for what code 262 when the bar exists and the bean's action is
 * non-null. On each click it serializes that action with the shared Gson and passes the JSON to
 * jsBridge.nativeAction.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.weblibrary.entity.ActionBarBtnBean;

final class NativeActionClickListenerShare implements View.OnClickListener {
    private final H5Activity activity;
    private final ActionBarBtnBean bean;

    private NativeActionClickListenerShare(H5Activity activity, ActionBarBtnBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static View.OnClickListener create(H5Activity activity, ActionBarBtnBean bean) {
        return new NativeActionClickListenerShare(activity, bean);
    }

    @Override
    public void onClick(View v) {
        this.activity.webFragment.jsBridge.nativeAction(SkeletonLocator.getGson().toJson(this.bean.action));
    }
}
