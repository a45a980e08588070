package com.privetix.skeleton.module.findservice.entity;

/**
 * A service offered by a tutor, as passed to a service call.
 */
public class ServiceEntity {
}
