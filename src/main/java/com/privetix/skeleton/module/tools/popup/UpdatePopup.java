/*
 * Shows the states of the update dialog, each switched by one boolean.
 */
package com.privetix.skeleton.module.tools.popup;

/**
 * 更新弹窗：检查结果、有新版本、强制更新
 */
public interface UpdatePopup {

    void showResult(boolean result);

    void showUpdate(boolean show);

    void showForceUpdate(boolean forced);
}
