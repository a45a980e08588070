package com.privetix.skeleton.module.webview

import android.content.Context

/**
 * Passed to h5Fragment so scheme urls can be inspected before loading.
 */
interface IUrlInterceptCallback {

    /**
     * Scheme拦截回调
     * @param context 上下文对象
     * @param url 原始URL链接
     * @return 是否拦截
     */
    fun onIntercept(context: Context, url: String): Boolean
}
