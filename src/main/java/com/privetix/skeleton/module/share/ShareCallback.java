/*
 * Lets the started call report that the order changed, or submit an order with every value passed
 * as a string.
 */
package com.privetix.skeleton.module.share;

/**
 * Callback handed to a call started from a share.
 */
public interface ShareCallback {
    void onOrderModified();

    void submitOrder(String orderId, String payMoney, String serviceType, String serviceCycle, String tutorRemark, String callback);
}
