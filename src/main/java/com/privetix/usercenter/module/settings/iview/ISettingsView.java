/*
 * Implemented by the settings screen so a presenter can show progress, then success or an error,
 * each with a message.
 */
package com.privetix.usercenter.module.settings.iview;

import com.privetix.base.view.activity.ViewMarker;

/**
 * The settings screen, while the cache is cleared.
 */
public interface ISettingsView extends ViewMarker {
    void showLoading(String msg);

    void showSuccess(String msg);

    void showError(String msg);
}
