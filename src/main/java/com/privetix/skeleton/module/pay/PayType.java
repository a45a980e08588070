/*
 * Lists the payment channels WeChat and Alipay, plus UNKNOWN.
 */
package com.privetix.skeleton.module.pay;

/**
 * 支付方式
 */
public enum PayType {
    WECHAT,
    ALIPAY,
    UNKNOWN
}
