/*
 * Sets app-wide defaults for load status UI when the module is initialised. LoadStatusLayout gets
 * its loading, empty and error layouts along with the retry button id. LoadStatusDialog gets
 * loading, failure and success styles for saving to the phone.
 */
package com.privetix.uilibrary;

import com.privetix.commonuilibrary.view.LoadStatusLayout;
import com.privetix.commonuilibrary.loadstatus.LoadStatusConfig;
import com.privetix.commonuilibrary.loadstatus.LoadStatusDialog;
import com.privetix.commonuilibrary.loadstatus.LoadStatusStyle;
import com.privetix.skeleton.module.PlaceholderModule;
import com.privetix.skeleton.router.RouteRequest;

public class LoadStatusInitializer implements PlaceholderModule {
    @Override
    public Class<?> resolveClass(RouteRequest request) {
        // Returns null for every request, so this module contributes only its init work.
        return null;
    }

    @Override
    public void init() {
        initLoadLayouts();
        initSaveDialogs();
    }

    private void initLoadLayouts() {
        LoadStatusLayout.setDefaultResIds(
                R.layout.ui_load_loading, R.layout.ui_view_load_empty,
                R.layout.ui_load_error, R.id.btn_error_retry);
    }

    private void initSaveDialogs() {
        LoadStatusConfig config = new LoadStatusConfig();
        // The loading style shows a progress bar with the text "Saving to phone...". The error and
        // success styles share one layout and differ only in icon and text ("Save failed!" and
        // "Saved to phone!").
        LoadStatusStyle loading = new LoadStatusStyle()
                .setLayoutRes(R.layout.ui_dialog_load_status_loading)
                .setProgressId(R.id.progress_bar).setTextId(R.id.tv_text)
                .setText("正在保存至手机...");
        LoadStatusStyle error = new LoadStatusStyle().setLayoutRes(R.layout.ui_dialog_load_status_view)
                .setImageId(R.id.iv_icon).setTextId(R.id.tv_text).setIconId(R.drawable.ui_icon_load_status_fail)
                .setText("保存失败!");
        LoadStatusStyle success = new LoadStatusStyle().setLayoutRes(R.layout.ui_dialog_load_status_view)
                .setImageId(R.id.iv_icon).setTextId(R.id.tv_text).setIconId(R.drawable.ui_icon_load_status_succeed)
                .setText("已保存至手机!");
        config.setLoadingStyle(loading);
        config.setErrorStyle(error);
        config.setSuccessStyle(success);

        // The config is registered as the default only after all three styles are set on it.
        LoadStatusDialog.setDefaultConfig(config);
    }
}
