/*
 * Read-only order change: id, amount, service type and cycle, tutor remark and callback string.
 * Amount and cycle are strings, so any numeric use has to parse them.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 modify-order action (14).
 */
public class ModifyOrderEntity {
    private String orderId;
    private String payMoney;
    private String serviceType;
    private String serviceCycle;
    private String tutorRemark;
    private String callback;

    public String getOrderId() {
        return orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceCycle() {
        return serviceCycle;
    }

    public String getTutorRemark() {
        return tutorRemark;
    }

    public String getCallback() {
        return callback;
    }
}
