package com.privetix.skeleton.module.order.entity;

/**
 * How often a service message may be sent.
 */
public class ServiceLimitEntity {
}
