/*
 * Plain data holder: public String fields, all null until assigned, with no checks or logic;
 * total_fee is also kept as text, not a number.
 */
package com.privetix.thirdpaysdk.entity;

/**
 * 支付宝订单参数，由AlipayHelper填充
 */
public class OrderInfo {
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String it_b_pay;
    public String return_url;
    public String sign;
    public String sign_type;
}
