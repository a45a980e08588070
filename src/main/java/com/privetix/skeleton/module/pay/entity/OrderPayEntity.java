package com.privetix.skeleton.module.pay.entity;

/**
 * A service order to pay.
 */
public class OrderPayEntity {
}
