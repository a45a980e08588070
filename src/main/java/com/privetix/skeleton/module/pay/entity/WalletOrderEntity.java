package com.privetix.skeleton.module.pay.entity;

/**
 * A wallet top-up order: the SDK's top-up order with its pay center id and signature.
 */
public class WalletOrderEntity extends LieYouTopUpEntity {
}
