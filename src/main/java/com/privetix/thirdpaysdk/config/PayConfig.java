/*
 * Process-wide payment entry point: a lazily created singleton keeps the app id and secret in
 * static fields and, for each pay call, maps the chosen APPayType to an int code and hands it,
 * with the activity, params and callback, to PayManager.pay. The callback of the latest pay call
 * is kept in the instance.
 */
package com.privetix.thirdpaysdk.config;

import android.app.Activity;

import com.privetix.thirdpaysdk.entity.IPayOutInvoke;
import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayCallback;
import com.privetix.thirdpaysdk.open.PayParams;

public class PayConfig {
    private static PayConfig instance;
    private PayCallback callback;
    public static String appId;//app或小程序ID
    public static String appSecret;//app或小程序密钥
    public final int bufferSize=4096;

    /**
     * Created on first call; synchronized so concurrent first callers still get one instance.
     */
    public static synchronized PayConfig getInstance(){
        if(instance==null){
            instance=new PayConfig();
        }
        return instance;
    }

    private PayConfig(){

    }

    //外部应用接入时需要的appid、secret密钥
    public void setAppInfo(String appId,String appSecret){
        // appId and appSecret are static, so these values are shared process-wide and each call
        // replaces them.
        this.appId=appId;
        this.appSecret=appSecret;
    }

    public void pay(Activity activity,PayParams params,APPayType type,PayCallback callback){
        // The type is mapped before the callback is stored, and the mapping itself may start a
        // payment flow.
        int payType=checkPayType(activity,params,type,callback);
        this.callback=callback;
        com.privetix.thirdpaysdk.pay.PayManager.pay(activity,params,payType, callback);
    }

    public IPayOutInvoke payOutInvoke;

    /**
     * Maps the type to the code passed on as payType. PriveTix_PAY starts its own flow here and, like
     * an unknown or null type, yields -1.
     */
    private int checkPayType(Activity activity,PayParams params, APPayType type, PayCallback callback){
        int result=-1;
        if(type==APPayType.Alipay){//支付宝
            // Alipay yields 20, WX_WFT 71 and WX_Native 70; only these three types change the -1
            // default.
            result=20;
        }else if(type==APPayType.WX_WFT){//微信支付-威富通
            result=71;
        }else if(type==APPayType.PriveTix_PAY){//自有支付
            // This flow receives the same callback before pay stores it.
            com.privetix.thirdpaysdk.pay.PayManager.payPriveTix(activity,params,callback);
        }else if(type==APPayType.WX_Native){//微信支付-Native
            result=70;
        }
        return result;
    }
}
