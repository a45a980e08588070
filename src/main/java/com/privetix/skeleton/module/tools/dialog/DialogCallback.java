/*
 * Callback that receives a DialogBuilder2 so the caller can configure it.
 */
package com.privetix.skeleton.module.tools.dialog;

import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;

/**
 * 弹窗配置回调
 */
public interface DialogCallback {

    void configure(DialogBuilder2 builder);
}
