package com.privetix.im.data.entity;

/**
 * Answer of api/order/start_service: the order whose service now runs and its remaining time.
 */
public class StartServiceEntity {
    public String orderId;
    public long remainingServiceTime;
}
