/*
 * Read-only chat target: bid, nickname, portraits and serviceId strings; with no setters or
 * constructor, each stays null unless set reflectively.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 actions that open a chat (2, 3).
 */
public class JumpImData {
    private String bid;
    private String nickname;
    private String portraits;
    private String serviceId;

    public String getBid() {
        return bid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraits() {
        return portraits;
    }

    public String getServiceId() {
        return serviceId;
    }
}
