package com.privetix.skeleton.module.pay.event;

/**
 * 事件
 */
public enum PayEvent {

    /**
     * 钱包充值成功
     */
    WALLET_CHARGE_SUCCESS
}
