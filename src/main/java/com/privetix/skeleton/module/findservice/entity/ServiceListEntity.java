/*
 * Holds one page of service items. total is a primitive int, so a missing count reads 0, and
 * either list may be null.
 */
package com.privetix.skeleton.module.findservice.entity;

import java.util.List;

/**
 * One page of services: the total found, the page, and items recommended when nothing is found.
 */
public class ServiceListEntity {
    public int total;
    public List<ServiceItem> list;
    public List<ServiceItem> recommendList;
}
