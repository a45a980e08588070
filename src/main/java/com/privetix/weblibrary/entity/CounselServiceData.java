/*
 * Pairs the chat partner's JumpImData with the ServiceEntity asked about; with no setters or
 * constructor, both stay null unless filled reflectively.
 */
package com.privetix.weblibrary.entity;

import com.privetix.skeleton.module.findservice.entity.ServiceEntity;

/**
 * Data of the H5 action that opens a chat about a service (25).
 */
public class CounselServiceData {
    private JumpImData userInfo;
    private ServiceEntity serviceData;

    public JumpImData getUserInfo() {
        return userInfo;
    }

    public ServiceEntity getServiceData() {
        return serviceData;
    }
}
