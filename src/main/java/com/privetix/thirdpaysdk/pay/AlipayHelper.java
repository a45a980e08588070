/*
 * Turns an order JSON from the server into the quoted key=value string the Alipay SDK takes, and
 * runs the payment through the SDK's PayTask. PayManager calls buildOrderParam first and passes
 * its result to pay2 on a worker thread. The parsed order is held in one static field, so each
 * build overwrites the previous one and concurrent builds share it.
 */
package com.privetix.thirdpaysdk.pay;

import android.app.Activity;

import com.privetix.thirdpaysdk.entity.OrderInfo;
import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AlipayHelper {

    private static OrderInfo orderInfo;

    /**
     * 构建支付宝参数
     */
    public static String buildOrderParam(String payParams) {
        orderInfo = new OrderInfo();
        // getString throws on the first missing key, which ends parsing there. Fields not yet read
        // keep what a new OrderInfo holds, and the string below is still built from them.
        try {
            JSONObject obj = new JSONObject(payParams);
            orderInfo.partner = obj.getString("partner");
            orderInfo.seller_id = obj.getString("seller_id");
            orderInfo.out_trade_no = obj.getString("out_trade_no");
            orderInfo.subject = obj.getString("subject");
            orderInfo.body = obj.getString("body");
            orderInfo.total_fee = obj.getString("total_fee");
            orderInfo.notify_url = obj.getString("notify_url");
            orderInfo.service = obj.getString("service");
            orderInfo.payment_type = obj.getString("payment_type");
            orderInfo._input_charset = obj.getString("_input_charset");
            orderInfo.it_b_pay = obj.getString("it_b_pay");
            orderInfo.return_url = obj.getString("return_url");
            orderInfo.sign = obj.getString("sign");
            orderInfo.sign_type = obj.getString("sign_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each field is wrapped in double quotes and joined with &, in this fixed order; for
        // example, partner p1 and seller_id s1 start the result as partner="p1"&seller_id="s1".
        String orderParam = "partner=" + "\"" + orderInfo.partner + "\"";
        orderParam += "&seller_id=" + "\"" + orderInfo.seller_id + "\"";
        orderParam += "&out_trade_no=" + "\"" + orderInfo.out_trade_no + "\"";
        orderParam += "&subject=" + "\"" + orderInfo.subject + "\"";
        orderParam += "&body=" + "\"" + orderInfo.body + "\"";
        orderParam += "&total_fee=" + "\"" + orderInfo.total_fee + "\"";
        orderParam += "&notify_url=" + "\"" + orderInfo.notify_url + "\"";
        orderParam += "&service=" + "\"" + orderInfo.service + "\"";
        orderParam += "&payment_type=" + "\"" + orderInfo.payment_type + "\"";
        orderParam += "&_input_charset=" + "\"" + orderInfo._input_charset + "\"";
        orderParam += "&it_b_pay=" + "\"" + orderInfo.it_b_pay + "\"";
        orderParam += "&return_url=" + "\"" + orderInfo.return_url + "\"";
        orderParam += "&sign=" + "\"" + orderInfo.sign + "\"";
        orderParam += "&sign_type=" + "\"" + orderInfo.sign_type + "\"";
        return orderParam;
    }

    /**
     * 调起支付宝支付
     *
     * @param orderInfo          订单信息
     */
    public static String pay2(Activity act, String orderInfo) {
        PayTask alipay = new PayTask(act);
        // The returned string is the SDK's raw result, which PayManager wraps in AlipayResult to
        // read resultStatus.
        String result = alipay.pay(orderInfo, false);
        return result;
    }
}
