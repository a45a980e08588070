/*
 * Plain holder of an order's signing fields as public strings, each null until a caller assigns
 * it.
 */
package com.privetix.thirdpaysdk.entity;

public class WXOrderInfo {
    public String appid;
    public String partnerid;
    public String prepay_id;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
