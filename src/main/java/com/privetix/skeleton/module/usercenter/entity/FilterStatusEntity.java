package com.privetix.skeleton.module.usercenter.entity;

/**
 * A status offered by a status filter.
 */
public class FilterStatusEntity {
}
