/*
 * Configures and runs runtime permission requests; the setters return the request so options chain
 * before request or requestSilently, which emit their results as an RxJava Flowable of strings.
 */
package com.privetix.skeleton.module.tools;

import android.app.Activity;

import io.reactivex.Flowable;

/**
 * 权限申请
 */
public interface PermissionRequest {

    /**
     * @param rationale 权限未授予时，弹窗内容
     * @return PermissionRequest
     *
     * 设置打开权限对话框提示语
     */
    PermissionRequest setRationale(String rationale);

    PermissionRequest setLogEnabled(boolean logEnabled);

    PermissionRequest setDebug(boolean enabled);

    Flowable<String> request(Activity activity, String... permission);

    Flowable<String> requestSilently(Activity activity, String... permission);
}
