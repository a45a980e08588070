/*
 * Holds the GET endpoints of the pay service as mutable static strings, which HttpUtil.fetchAsync
 * callers can pass as request addresses.
 */
package com.privetix.thirdpaysdk.util;

public class ApiUrls {
    //获取商户订单号（即,商品订单号）
    public static String getOrderUrl="https://paycenter.example/index.php/sy/mobile/mobilepay/getorder";
    //获取商品订单信息
    public static String getOrderInfoUrl="https://paycenter.example/sy/mobile/mobilepay/getorderinfo";
    //获取平台币
    public static String coinUrl="https://paycenter.example/sy/mobile/mobilepay/coin";
    //获取支付方式
    public static String payTypeUrl="https://paycenter.example/sy/mobile/mobilepay/payType";
    //明星币支付
    public static String aipaibiUrl="https://paycenter.example/sy/mobile/mobilepay/aipaibi";

}
