package com.privetix.skeleton.module.findservice.entity;

/**
 * A pending review of a change: status 0 reviewing, 1 approved, 2 rejected.
 */
public class AuditEntity {
    public int status;
}
