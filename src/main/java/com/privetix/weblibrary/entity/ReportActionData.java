/*
 * Read-only tutor bid and order id of the report; either is null when unset.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 report action (11).
 */
public class ReportActionData {
    private String tutorBid;
    private String orderId;

    public String getTutorBid() {
        return tutorBid;
    }

    public String getOrderId() {
        return orderId;
    }
}
