/*
 * Holds an order id and a service name, set only by the constructor and read through getters, with
 * no setters.
 */
package com.privetix.skeleton.module.im.entity;

/**
 * The order of the current call.
 */
public class CallOrderEntity {
    private String orderId;
    private String serviceName;

    public CallOrderEntity(String orderId, String serviceName) {
        this.orderId = orderId;
        this.serviceName = serviceName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
