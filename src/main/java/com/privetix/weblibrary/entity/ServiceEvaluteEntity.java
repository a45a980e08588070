/*
 * Read-only order id to evaluate; null when unset.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 evaluate action (26).
 */
public class ServiceEvaluteEntity {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
