/*
 * Holds the signature, order id and order time that a payment starts with. All three are final,
 * set once by the constructor and read through getters, so an instance never changes after
 * creation.
 */
package com.privetix.skeleton.module.pay.entity;

/**
 * The order info that every payment channel is started with.
 */
public class CommonPayInfo {
    private final String sign;
    /**
     * The pay centre's id of the order.
     */
    private final String orderId;
    private final long orderTime;

    public CommonPayInfo(String sign, String orderId, long orderTime) {
        this.sign = sign;
        this.orderId = orderId;
        this.orderTime = orderTime;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }
}
