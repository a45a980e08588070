/*
 * A read-only ip and port pair, exposed only through its getters.
 */
package com.privetix.cococonnect.data.entity;

/**
 * One IM (LD) server address of the login reply's ld_list.
 */
public class IPInfo {

    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
