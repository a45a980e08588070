/*
 * Payment entry point: pay takes an Activity, order info, a PayType and a PayCallback;
 * getPayHelper exposes the PayHelper.
 */
package com.privetix.skeleton.module.pay;

import android.app.Activity;

import com.privetix.skeleton.module.pay.entity.CommonPayInfo;

import javax.inject.Singleton;

/**
 * 支付模块接口
 */
@Singleton
public interface PayService {

    void pay(Activity activity, CommonPayInfo payJsonResponse, PayType payType, PayCallback callback);

    PayHelper getPayHelper();
}
