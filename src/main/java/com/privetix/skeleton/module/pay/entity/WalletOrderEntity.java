package com.privetix.skeleton.module.pay.entity;

/**
 * A wallet top-up order.
 */
public class WalletOrderEntity {
}
