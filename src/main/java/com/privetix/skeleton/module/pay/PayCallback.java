package com.privetix.skeleton.module.pay;

/**
 * Receives the order number once an order exists, and the final result code and message for a
 * payment.
 */
public interface PayCallback {

    /**
     * 支付结果回调
     *
     * @param resultCode  结果码
     * @param errorMsg    消息
     * @param payType     支付方式
     * @param orderNumber 票号
     */
    void onPayResult(int resultCode, String errorMsg, PayType payType, String orderNumber);

    void onOrderCreated(PayType payType, String orderNumber);
}
