package com.privetix.skeleton.module;

import android.content.Context;

import com.privetix.skeleton.router.RouteModule;

/**
 * Route module for popups. Every variant takes a Context and a task id.
 */
public interface PopupModule extends RouteModule {

    /**
     * 显示弹窗
     */
    void showPopup(Context context, int taskId);

    /**
     * 显示弹窗
     *
     * @param flag    true 仅显示完善资料弹窗， 否则不仅显示
     */
    void showPopupWithFlag(Context context, int taskId, Boolean flag);

    /**
     * 显示弹窗
     *
     * @param tag     指定动态弹窗标识
     */
    void showPopupWithTag(Context context, String tag, int taskId);
}
