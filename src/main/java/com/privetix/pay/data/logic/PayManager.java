/*
 * Bridges the app's payment interface to a third-party pay SDK. A lazily built singleton registers
 * app credentials and the WeChat API when it is created. pay converts the order and pay type into
 * SDK form, starts the SDK payment, and turns SDK callbacks back into PayCallback calls with app
 * pay types. getPayHelper returns a new broadcast-based result listener on each call, so callers
 * must keep that instance to release it.
 */
package com.privetix.pay.data.logic;

import android.app.Activity;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.pay.PayCallback;
import com.privetix.skeleton.module.pay.PayHelper;
import com.privetix.skeleton.module.pay.PayService;
import com.privetix.skeleton.module.pay.PayType;
import com.privetix.skeleton.module.pay.entity.CommonPayInfo;
import com.privetix.skeleton.module.pay.entity.NewPayOrderEntity;
import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayParams;
import com.privetix.thirdpaysdk.pay.WXPayHelper;

public class PayManager implements PayService{

    /**
     * Only the signature, order time and order id are copied into the SDK parameters.
     */
    private PayParams toSdkOrder(CommonPayInfo orderEntity) {
        PayParams sdkOrder = new PayParams();
        sdkOrder.setSign(orderEntity.getSign());
        sdkOrder.setTime(orderEntity.getOrderTime());
        sdkOrder.setOrderId(orderEntity.getOrderId());
        return sdkOrder;
    }

    private APPayType toSdkPayType(PayType payType) {
        // A null payType throws a NullPointerException in this switch. UNKNOWN and any other value
        // fall back to WX_Native, so pay with UNKNOWN runs a WeChat payment and its callbacks
        // report WECHAT.
        switch (payType) {
            case WECHAT:
                return APPayType.WX_Native;
            case ALIPAY:
                return APPayType.Alipay;
            case UNKNOWN:
                return APPayType.WX_Native;
            default:
                return APPayType.WX_Native;
        }
    }

    public NewPayOrderEntity orderEntity;

    private PayManager() {
        init("YOUR_APP_ID", "YOUR_APP_KEY");
    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when getInstance first
     * touches this class. The constructor reads SkeletonLocator's component, so that component
     * must exist before the first getInstance call.
     */
    private static class InstanceHolder
    {
        private static PayManager instance = new PayManager();
    }

    public static PayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Public, so it can be called again later. Each call sets the app info on the SDK config and
     * initialises the WeChat API with the skeleton context.
     */
    public void init(String appId, String key) {
        com.privetix.thirdpaysdk.config.PayConfig.getInstance().setAppInfo(appId, key);
        WXPayHelper.getInstance().initWxApi(SkeletonLocator.getComponent().getContext());
    }

    @Override
    public void pay(Activity context, CommonPayInfo orderEntity, PayType payType, PayCallback callback) {
        startPay(context, toSdkOrder(orderEntity), toSdkPayType(payType), callback);
    }

    @Override
    public PayHelper getPayHelper() {
        return new PayResultRegistry();
    }

    private void startPay(Activity context, PayParams sdkOrder, APPayType payType, PayCallback callback) {
        com.privetix.thirdpaysdk.config.PayConfig.getInstance().pay(context, sdkOrder, payType, new com.privetix.thirdpaysdk.open.PayCallback() {
            @Override
            public void onPayStart(APPayType APPayType) {
                if (callback != null) {
                    // The start event passes null as its second argument and maps the SDK type
                    // back, so for example Alipay becomes ALIPAY.
                    callback.onOrderCreated(fromSdkPayType(APPayType), null);
                }
            }

            @Override
            public void onPayResult(int resultCode, String msgExplain, APPayType APAppayType) {
                if (callback != null) {
                    // Reports the order given to pay(). A null callback skips reporting.
                    callback.onPayResult(resultCode, msgExplain, fromSdkPayType(APAppayType), sdkOrder.getOrderId());
                }
            }
        });
    }

    private PayType fromSdkPayType(APPayType payType) {
        if (payType == APPayType.Alipay) {
            return PayType.ALIPAY;
        } else if (payType == APPayType.WX_Native) {
            return PayType.WECHAT;
        } else {
            return PayType.UNKNOWN;
        }
    }
}
