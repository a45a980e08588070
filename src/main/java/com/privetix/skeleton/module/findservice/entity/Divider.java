package com.privetix.skeleton.module.findservice.entity;

/**
 * A divider row between groups of a list.
 */
public class Divider {
}
