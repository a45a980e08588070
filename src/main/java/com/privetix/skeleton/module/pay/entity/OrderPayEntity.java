/*
 * Groups the signature, the pay centre id and the order details; every field starts null.
 */
package com.privetix.skeleton.module.pay.entity;

/**
 * A service order to pay.
 */
public class OrderPayEntity {
    public String sign;
    /**
     * SDK支付中心ID
     */
    public String payCenterId;
    public NewPayOrderEntity orderInfo;
}
