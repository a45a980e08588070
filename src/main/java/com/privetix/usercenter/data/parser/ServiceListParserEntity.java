/*
 * Wraps the service list of one response.
 */
package com.privetix.usercenter.data.parser;

import com.privetix.skeleton.module.findservice.entity.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of one user-centre list/page response.
 */
public class ServiceListParserEntity {
    /**
     * Starts as an empty list, so a reader gets no null before a value is set.
     */
    public List<ServiceItem> serviceList = new ArrayList<>();
}
