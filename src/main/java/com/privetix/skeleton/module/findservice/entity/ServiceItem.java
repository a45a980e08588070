package com.privetix.skeleton.module.findservice.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * A service as listed: the service, its tags and the tutor who offers it.
 */
public class ServiceItem {
    public ServiceEntity service;
    public List<TagEntity> tagList;
    public BaseUserInfo user;
    public TutorEntity tutor;
    public AuditEntity serviceAudit;

    public ServiceEntity getService() {
        return service;
    }
}
