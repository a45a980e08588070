package com.privetix.im.data.entity;

import com.privetix.skeleton.module.findservice.entity.ServiceEntity;

import java.util.List;

/**
 * The "data" of a service list response.
 */
public class ServiceEntityList {
    private List<ServiceEntity> list;

    public List<ServiceEntity> getServiceList() {
        return list;
    }
}
