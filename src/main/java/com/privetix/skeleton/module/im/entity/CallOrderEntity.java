package com.privetix.skeleton.module.im.entity;

/**
 * The order of the current call.
 */
public class CallOrderEntity {
}
