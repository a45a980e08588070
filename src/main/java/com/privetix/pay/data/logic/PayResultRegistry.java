/*
 * Listens for WeChat pay results sent as local broadcasts and relays them to a PayCallback. init
 * registers a receiver for one action on the LocalBroadcastManager, and release unregisters it.
 * The callback can be set or swapped at any time, because the receiver reads the listener field on
 * each broadcast.
 */
package com.privetix.pay.data.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.privetix.skeleton.module.pay.PayCallback;
import com.privetix.skeleton.module.pay.PayHelper;
import com.privetix.skeleton.module.pay.PayType;

public class PayResultRegistry implements PayHelper {
    private PayCallback listener;
    private PayResultReceiver receiver;

    @Override
    public void setPayCallback(PayCallback callback) {
        this.listener = callback;
    }

    @Override
    public void init(Context context) {
        receiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_basic_wx_native_pay_result");
        LocalBroadcastManager.getInstance(context).registerReceiver(
                receiver,
                filter
        );
    }

    @Override
    public void release(Context context) {
        // Unregisters only the receiver stored by the latest init, so each init needs a matching
        // release.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_basic_wx_native_pay_result".equals(intent.getAction())) {
                // A missing code defaults to 1 and lands in the failure branch. A code of 0 goes
                // to onOrderCreated and -2 is reported as a cancel. Any other code, such as 1,
                // becomes onPayResult(code, failure text, WECHAT, null). The order id is null in
                // every case.
                int result = intent.getIntExtra("wx_native_pay_result_code", 1);
                if (result == 0) {
                    if(listener != null) {
                        listener.onOrderCreated(PayType.WECHAT, null);
                    }
                } else if (result == -2) {
                    if(listener != null) {
                        listener.onPayResult(-2, "取消支付", PayType.WECHAT, null);
                    }
                } else {
                    if(listener != null) {
                        listener.onPayResult(result, "支付失败", PayType.WECHAT, null);
                    }
                }
            }
        }
    }
}
