/*
 * Read-only order id to pay and callback string; both stay null unless filled reflectively.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 pay-order action (13).
 */
public class PayOrderEntity {
    private String orderId;
    private String callback;

    public String getOrderId() {
        return orderId;
    }

    public String getCallback() {
        return callback;
    }
}
