/*
 * Names the status strings an OrderEntity can carry, for comparing with getStatus through equals.
 */
package com.privetix.skeleton.module.order.entity;

/**
 * The order status values the server sends in OrderEntity.status.
 */
public final class OrderStatus {
    public static final String waitingAcceptance = "waiting_acceptance";
    public static final String waitingStart = "waiting_start";
    public static final String processing = "processing";
    public static final String suspended = "suspended";
    public static final String completed = "completed";

    /**
     * The private constructor keeps this constant-only class from being instantiated.
     */
    private OrderStatus() {
    }
}
