package com.privetix.weblibrary.entity;

/**
 * Data of the H5 action that opens a chat about a service (25).
 */
public class CounselServiceData {
    private JumpImData userInfo;
    private String serviceData;

    public JumpImData getUserInfo() {
        return userInfo;
    }

    public String getServiceData() {
        return serviceData;
    }
}
