/*
 * Runs the Swiftpass WeChat payment. start launches an AsyncTask that posts the order as XML to
 * the Swiftpass gateway in the background, and the parsed reply is handled on the main thread. A
 * reply with status 0 supplies the token_id that starts the H5 payment through PayPlugin. A
 * missing reply or any other status is reported to the callback as code 2001 under WX_WFT.
 */
package com.privetix.thirdpaysdk.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayCallback;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwiftpassPayTask {
    private String payParams;
    private Activity activity;
    private PayCallback callback;
    private String outTradeNo;

    public SwiftpassPayTask(Activity activity, String payParams, PayCallback callback) {
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
    }

    public void start() {
        // Each call creates a fresh PrepayTask, since an AsyncTask instance can execute only once.
        new PrepayTask().execute();
    }

    /**
     * 构建请求的xml数据
     */
    private String buildRequestXml() throws JSONException {
        // optString turns missing keys into empty strings, so only a payParams that is not a JSON
        // object throws here, and requestPrepayId catches that.
        JSONObject obj = new JSONObject(payParams);
        Map map = new HashMap<String, String>();
        map.put("body", obj.optString("body"));
        map.put("mch_create_ip", obj.optString("mch_create_ip"));
        map.put("mch_id", obj.optString("mch_id"));
        map.put("nonce_str", obj.optString("nonce_str"));
        map.put("notify_url", obj.optString("notify_url"));
        map.put("out_trade_no", obj.optString("out_trade_no"));
        map.put("service", obj.optString("service"));
        map.put("total_fee", obj.optString("total_fee"));
        map.put("sign", obj.optString("sign"));
        return XmlUtils.toXml(map);
    }

    /**
     * 请求预支付id
     */
    private class PrepayTask extends AsyncTask<Void, Void, HashMap<String, String>> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            // A null result covers both a missing and an empty reply; the toast shows even when
            // there is no callback.
            if (result == null) {
                Toast.makeText(activity, "支付失败!!!", Toast.LENGTH_SHORT).show();
                if (callback == null) return;
                callback.onPayResult(2001, "支付参数错误", APPayType.WX_WFT);
            } else {
                // The reply must contain status; otherwise get returns null and equalsIgnoreCase
                // throws.
                if (result.get("status").equalsIgnoreCase("0")) {
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(result.get("token_id"));
                    msg.setOutTradeNo(outTradeNo);
                    double money = Double.parseDouble("1");// 支付金额
                    msg.setMoney(money);
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    // From here on the outcome is handled by PayPlugin; this task calls the
                    // callback only on failure.
                    PayPlugin.unifiedH5Pay(activity, msg);
                } else {
                    if (callback == null) return;
                    callback.onPayResult(2001, "支付参数错误", APPayType.WX_WFT);
                }
            }
        }

        protected HashMap<String, String> requestPrepayId(Void... params) {
            String url = "https://paya.swiftpass.cn/pay/gateway";


            String xml;
            try {
                xml = buildRequestXml();

            } catch (JSONException e1) {
                e1.printStackTrace();
                // On bad JSON the post is still attempted, with a null body.
                xml = null;
            }
            byte[] buf = Util.httpPost(url, xml);

            String content = null;
            // Both a null and a zero-length buffer yield null, which onPostExecute treats as
            // failure.
            if (buf != null) {
                if (buf.length == 0) {
                    return null;
                } else {
                    GetPrepayIdResult getPrepayIdResult = new GetPrepayIdResult();
                    // Decodes with the platform default charset.
                    content = new String(buf);
                    getPrepayIdResult.parseFrom(content);
                }
            } else {
                return null;
            }
            // Returns the reply's XML parsed into a map, from which onPostExecute reads status and
            // token_id.
            return XmlUtils.parse(content);
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            return requestPrepayId(params);
        }
    }
}
