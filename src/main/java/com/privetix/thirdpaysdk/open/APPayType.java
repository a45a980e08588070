/*
 * Names the payment channels that PayCallback reports on.
 */
package com.privetix.thirdpaysdk.open;

/**
 * 支付方式
 * 微信，爱拍钱包，支付宝，微信native
 */
public enum APPayType {
    WX_WFT, Alipay, PriveTix_PAY,WX_Native
}
