/*
 * Drives WeChat OpenSDK payment entirely through reflection, so the SDK is needed only at runtime.
 * initWxApi creates the IWXAPI object once and keeps it in the singleton. pay then parses the
 * server's order JSON, registers its appid and sends a PayReq built from it. Failures reach the
 * PayCallback as WX_Native codes 2011 (malformed JSON) or 2012 (the request could not be sent); a
 * successful send produces no callback here.
 */
package com.privetix.thirdpaysdk.pay;

import android.content.Context;
import android.util.Log;

import com.privetix.thirdpaysdk.entity.WXOrderInfo;
import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 微信Native支付辅助类（反射实现，无微信SDK编译依赖）
 */
public class WXPayHelper {

    private static WXPayHelper instance;

    private String appId;

    private Object wxApi; // IWXAPI 反射实例

    private WXPayHelper() {}

    /**
     * Lazy singleton with a synchronised getter, so every caller shares one wxApi.
     */
    public static synchronized WXPayHelper getInstance() {
        if (instance == null) {
            instance = new WXPayHelper();
        }
        return instance;
    }

    /**
     * The API object is created with a null appId, and the appid is registered per order in pay.
     * If the SDK classes are absent the exception is printed and wxApi stays null.
     */
    public void initWxApi(Context context) {
        try {
            Class<?> wxApiFactory = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method createWXAPI = wxApiFactory.getMethod("createWXAPI", Context.class, String.class);
            // createWXAPI is static, so the receiver argument passed here is ignored.
            wxApi = createWXAPI.invoke(wxApiFactory, context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(String orderInfo, PayCallback payCallback) {
        try {
            // Only this parse can throw JSONException, because optString returns an empty string
            // for a missing key. The JSON keys differ from the field names: "nonce_str" fills
            // noncestr, "prepayid" fills prepay_id and "package" fills packageValue.
            JSONObject jsonObject = new JSONObject(orderInfo);
            WXOrderInfo wxOrderInfo = new WXOrderInfo();
            wxOrderInfo.appid = jsonObject.optString("appid");
            wxOrderInfo.noncestr = jsonObject.optString("nonce_str");
            wxOrderInfo.partnerid = jsonObject.optString("partnerid");
            wxOrderInfo.prepay_id = jsonObject.optString("prepayid");
            wxOrderInfo.sign = jsonObject.optString("sign");
            wxOrderInfo.timestamp = jsonObject.optString("timestamp");
            wxOrderInfo.packageValue = jsonObject.optString("package");
            appId = wxOrderInfo.appid;
            registerAppId(appId);
            sendPayRequest(wxOrderInfo, payCallback);

        } catch (JSONException e) {
            e.printStackTrace();
            payCallback.onPayResult(2011, "数据格式异常", APPayType.WX_Native);
        }
    }

    private void registerAppId(String appId) {
        // With no API object registration is skipped silently, and sendPayRequest then fails.
        if (wxApi != null) {
            try {
                Method registerApp = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI").getMethod("registerApp", String.class);
                registerApp.invoke(wxApi, appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendPayRequest(WXOrderInfo setting, PayCallback payCallback) {


        boolean result = false;
        // Any reflection failure, a null wxApi (invoking an instance method on a null receiver
        // throws NullPointerException) or a false return from sendReq all leave result false,
        // which produces the 2012 callback.
        try {
            //实例化微信支付内容，调用微信支付
            Class<?> payReqClass = Class.forName("com.tencent.mm.opensdk.modelpay.PayReq");
            Object wxOrderParams = payReqClass.newInstance();

            payReqClass.getField("appId").set(wxOrderParams, setting.appid);
            payReqClass.getField("partnerId").set(wxOrderParams, setting.partnerid);
            payReqClass.getField("prepayId").set(wxOrderParams, setting.prepay_id);
            payReqClass.getField("packageValue").set(wxOrderParams, setting.packageValue);
            payReqClass.getField("nonceStr").set(wxOrderParams, setting.noncestr);
            payReqClass.getField("timeStamp").set(wxOrderParams, setting.timestamp);
            payReqClass.getField("sign").set(wxOrderParams, setting.sign);

            Class<?> baseReqClass = Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq");
            Method sendReq = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI").getMethod("sendReq", baseReqClass);
            result = (Boolean) sendReq.invoke(wxApi, wxOrderParams);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        if (!result) {
            payCallback.onPayResult(2012, "启动微信失败", APPayType.WX_Native);
        }
        Log.e("result", result + "");
    }

}
