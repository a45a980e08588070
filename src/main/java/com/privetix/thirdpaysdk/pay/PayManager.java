/*
 * Starts a payment by fetching an order from the backend, then routes it to Alipay, the Swiftpass
 * WeChat flow or native WeChat, and reports the outcome through a PayCallback. Results and errors
 * are posted as Messages to a PayResultHandler created by the caller, so PayManager's own callback
 * calls run on the thread that called pay or payPriveTix. The pay type chosen at the start travels
 * with each error message so the handler can tag it with the matching APPayType. The message codes
 * are 1000 for the Alipay result, 1001 for Swiftpass params, 1002 for PriveTix started, 1003 for
 * native WeChat params and 2000 for errors.
 */
package com.privetix.thirdpaysdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privetix.thirdpaysdk.config.PayConfig;
import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayCallback;
import com.privetix.thirdpaysdk.open.PayParams;
import com.privetix.thirdpaysdk.util.ApiUrls;
import com.privetix.thirdpaysdk.util.HttpUtil;
import com.privetix.thirdpaysdk.util.ResultCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * 充值
     */
    public static void pay(final Activity activity, PayParams params, final int payType, PayCallback callback) {
        // Passing null fid and serviceId makes startPay fall back to PayConfig.appId and
        // appSecret.
        startPay(activity, params, payType, null, null, callback);
    }

    /**
     * @param fid       服务渠道id
     * @param serviceId 秘钥
     */
    private static void startPay(final Activity activity, PayParams params, final int payType, String fid, String serviceId, final PayCallback callback) {
        String orderId = "";
        String sign = "";
        long time = 0;
        // A null params sends an empty orderId and sign, and time 0, in the URL.
        if (params != null) {
            orderId = params.getOrderId();
            sign = params.getSign();
            time = params.getTime();
        }
        // 71 = WX_WFT
        if (!isWeChatInstalled(activity) && payType == 71 && callback != null) {
            // Reached only for pay type 71 with a callback. The installed check itself runs for
            // every pay type, and with a null callback a missing WeChat does not stop the order
            // request.
            callback.onPayResult(2010, "手机没有安装微信，请先安装微信", APPayType.WX_WFT);
            return;
        }

        // Handler's no-argument constructor binds this handler to the current thread's Looper, so
        // startPay must run on a Looper thread, and all handled messages arrive there.
        final PayResultHandler handler = new PayResultHandler(callback, activity);
        String url;
        // Both fid and serviceId must be non-empty to override the config. For example, orderId
        // A1, sign s, payType 20 and time 5 give getOrderUrl followed by ?fid=<configured
        // appId>&serviceId=<configured appSecret>&orderId=A1&sign=s&payType=20&time=5.
        if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(serviceId)) {
            url = ApiUrls.getOrderUrl + "?fid=" + fid + "&serviceId=" + serviceId + "&orderId=" + orderId + "&sign=" + sign
                    + "&payType=" + payType + "&time=" + time;
        } else {
            url = ApiUrls.getOrderUrl + "?fid=" + PayConfig.appId + "&serviceId=" + PayConfig.appSecret + "&orderId=" + orderId + "&sign=" + sign
                    + "&payType=" + payType + "&time=" + time;
        }
        HttpUtil.fetchAsync(url, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt yields 0 when code is absent, so a response without a code is treated
                    // as success.
                    int code = obj.optInt("code");
                    Message msg;
                    // Only pay types 71, 20 and 70 are handled here; for any other type the
                    // response posts nothing.
                    if (payType == 71) {
                        if (code == 0) {
                            String payParams = obj.optString("data");
                            // For WX_WFT the data string is passed to the handler unparsed, and
                            // the handler gives it to SwiftpassPayTask.
                            msg = Message.obtain();
                            msg.what = 1001;
                            msg.obj = payParams;
                            handler.sendMessage(msg);
                        } else {
                            // An empty msg is replaced by a generic order-failure text, and the
                            // server's code is passed through as the error code.
                            String errorMsg = TextUtils.isEmpty(obj.optString("msg")) ? "获取订单失败" : obj.optString("msg");
                            sendError(code, payType, errorMsg, handler);

                        }
                    } else if (payType == 20) {
                        // 20 = Alipay
                        if (code == 0) {
                            // buildOrderParam runs here, before the thread starts. Only the SDK
                            // call goes to the new thread, and its result comes back as message
                            // 1000.
                            final String orderParam = AlipayHelper.buildOrderParam(obj.optString("data"));
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String payResult = AlipayHelper.pay2(activity, orderParam);
                                    Message resultMsg = new Message();
                                    resultMsg.what = 1000;
                                    resultMsg.obj = payResult;
                                    handler.sendMessage(resultMsg);
                                }
                            };
                            new Thread(payRunnable).start();
                        } else {
                            String errorMsg = TextUtils.isEmpty(obj.optString("msg")) ? "获取订单失败" : obj.optString("msg");
                            sendError(code, payType, errorMsg, handler);
                        }
                    } else if (payType == 70) {
                        // 70 = WX_Native
                        if (code == 0) {
                            // Native WeChat params go to the handler as 1003, which passes them to
                            // WXPayHelper.
                            String payParams = obj.optString("data");
                            msg = Message.obtain();
                            msg.what = 1003;
                            msg.obj = payParams;
                            handler.sendMessage(msg);
                        } else {
                            String errorMsg = TextUtils.isEmpty(obj.optString("msg")) ? "获取订单失败" : obj.optString("msg");
                            sendError(code, payType, errorMsg, handler);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported as -1000, the same code used for a network error.
                    sendError(-1000, payType, "数据异常", handler);
                }
            }

            @Override
            public void onError(String e) {
                sendError(-1000, payType, e, handler);
            }
        });
    }

    /**
     * 检查手机上是否安装了微信
     *
     * @return 判断结果
     */
    private static boolean isWeChatInstalled(Context ctx) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which ends
            // in false.
            PackageInfo wechat = ctx.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (wechat != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 没有安装微信
            e.printStackTrace();
        }
        return false;
    }

    /**
     * arg1 carries the error code and arg2 the pay type, which handleMessage maps to an APPayType.
     */
    private static void sendError(int code, int payType, String errorMsg, PayResultHandler handler) {
        Message msg = Message.obtain();
        msg.what = 2000;
        msg.obj = errorMsg;
        msg.arg1 = code;
        msg.arg2 = payType;
        handler.sendMessage(msg);
    }

    /**
     * 调用aipaipay支付
     */
    public static void payPriveTix(final Activity activity, PayParams params, final PayCallback callback) {
        // Unlike startPay, there is no installed check and no pay type here; the order is
        // confirmed against aipaibiUrl with only orderId, sign and time.
        final PayResultHandler handler = new PayResultHandler(callback, activity);
        String orderId = "";
        String sign = "";
        long time = 0;
        if (params != null) {
            orderId = params.getOrderId();
            sign = params.getSign();
            time = params.getTime();
        }
        String url = ApiUrls.aipaibiUrl + "?orderId=" + orderId + "&sign=" + sign + "&time=" + time;
        HttpUtil.fetchAsync(url, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    String msgStr = obj.optString("msg");
                    // Code 0 posts 1002, which only calls onPayStart; errors are tagged with pay
                    // type 100 so the handler reports them as PriveTix_PAY.
                    if (code == 0) {
                        Message msg = Message.obtain();
                        msg.what = 1002;
                        handler.sendMessage(msg);
                    } else {
                        String errorMsg = TextUtils.isEmpty(msgStr) ? "支付失败" : msgStr;
                        sendError(code, 100, errorMsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendError(-1000, 100, "数据异常", handler);
                }
            }

            @Override
            public void onError(String e) {
                // Network failures carry -1000 along with the transport's message text.
                sendError(-1000, 100, e, handler);
            }
        });

    }

    /**
     * Holds the callback strongly and the activity weakly; the activity is only needed to start
     * SwiftpassPayTask.
     */
    @SuppressLint("HandlerLeak")
    static class PayResultHandler extends Handler {
        private PayCallback callback;
        private WeakReference<Activity> activityRef;

        public PayResultHandler(PayCallback callback, Activity activity) {
            this.callback = callback;
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                AlipayResult result = new AlipayResult((String) msg.obj);
                String payResult = result.getResult();
                String resultStatus = result.getResultStatus();
                // Status 9000 is reported through onPayStart, not onPayResult, so Alipay success
                // reaches the callback as a started payment.
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (callback != null) {
                        callback.onPayStart(APPayType.Alipay);
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    if (callback != null) {
                        callback.onPayResult(6001, "取消支付", APPayType.Alipay);
                    }
                } else {
                    // Any other status is passed on as the numeric code, so resultStatus must
                    // parse as an int; for example, 4000 gives onPayResult(4000, ...).
                    if (callback != null) {
                        callback.onPayResult(Integer.parseInt(resultStatus), "支付失败", APPayType.Alipay);
                    }
                }
            } else if (msg.what == 1001) {
                String payParams = (String) msg.obj;
                // activityRef.get() returns null once the activity has been collected, and that
                // null is passed on to the task.
                new SwiftpassPayTask(activityRef.get(), payParams, callback).start();
            } else if (msg.what == 1002) {
                if (callback != null) {
                    callback.onPayStart(APPayType.PriveTix_PAY);
                }
            } else if (msg.what == 1003) {
                String payParams = (String) msg.obj;
                WXPayHelper.getInstance().pay(payParams, callback);
            } else if (msg.what == 2000) {
                int code = msg.arg1;
                int payType = msg.arg2;
                String errorMsg = (String) msg.obj;
                // Pay types other than 71, 20, 100 and 70 are dropped without a callback.
                if (payType == 71) {
                    if (callback != null) {
                        callback.onPayResult(code, errorMsg, APPayType.WX_WFT);
                    }
                } else if (payType == 20) {
                    if (callback != null) {
                        callback.onPayResult(code, errorMsg, APPayType.Alipay);
                    }
                } else if (payType == 100) {
                    if (callback != null) {
                        callback.onPayResult(code, errorMsg, APPayType.PriveTix_PAY);
                    }
                } else if (payType == 70) {
                    if (callback != null) {
                        callback.onPayResult(code, errorMsg, APPayType.WX_Native);
                    }
                }
            }
        }
    }
}
