/*
 * Base activity for the IM screens that pins the font scale at 1, builds one loading dialog per
 * activity on first use, shows only non-empty toasts, and tracks whether it has been destroyed so
 * that callers checking it as a ReferenceChecker can skip work after onDestroy.
 */
package com.privetix.im.view.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.im.view.contract.ImToastView;
import com.privetix.skeleton.SkeletonLocator;
import com.valnetec.base.utils.ReferenceChecker;

public class ImBaseActivity extends BaseActivity implements ImToastView, ReferenceChecker {

    private LoadStatusController loadingDialog;

    /**
     * Set only in onDestroy and never reset, so isReferenceActive stays false from then on.
     */
    private boolean destroyed;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        SkeletonLocator.getComponent().toolsModule().getToolsFactory().pop(this);
        // The flag is set before super.onDestroy, so any check made during teardown already sees
        // the activity as inactive.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect: a new fontScale of 1.3 is written back
        // to 1 before the superclass handles the change.
        if (newConfig.fontScale != 1 ) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // Keeps the font scale at 1 so the system font size does not affect the layouts
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale =1;
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }

    public void showLoading(String message) {
        getLoadingDialog().showLoadingWithMessage(message);
    }

    public void cancelLoading() {
        getLoadingDialog().cancel();
    }

    public LoadStatusController getLoadingDialog() {
        // Created on first use and kept, so showLoading and cancelLoading always act on the same
        // controller.
        if (loadingDialog == null) {
            loadingDialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this);
        }
        return loadingDialog;
    }

    @Override public void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            SkeletonLocator.getLiveModule().getToaster().showToast(msg);
        }
    }

    @Override public boolean isReferenceActive() {
        return !destroyed;
    }
}
