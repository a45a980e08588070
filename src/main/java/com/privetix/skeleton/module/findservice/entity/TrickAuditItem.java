package com.privetix.skeleton.module.findservice.entity;

/**
 * The review attached to a trick under up/down review.
 */
public class TrickAuditItem {
    public AuditEntity moveAudit;
}
