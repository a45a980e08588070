/*
 * Payment-method picker screen: it reads order parameters from the launching intent, fetches order
 * details and allowed pay channels from the server, and shows the account, product, amount and one
 * row per channel that both the server and the caller allow. Network callbacks hand their results
 * to the main-thread handler, which fills the order views before the channel rows. Tapping a row
 * passes the order to PayManager with a channel code, and outcomes come back through the pay
 * callback, a broadcast receiver or onActivityResult. Each outcome becomes a result intent whose
 * type extra is 0 for success, -1 for a stored failure and -2 when the screen is closed with
 * nothing stored.
 */
package com.privetix.thirdpaysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.thirdpaysdk.R;
import com.privetix.thirdpaysdk.config.LoadingDialog;
import com.privetix.thirdpaysdk.config.PayConfig;
import com.privetix.thirdpaysdk.pay.PayManager;
import com.privetix.thirdpaysdk.pay.WXPayHelper;
import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayCallback;
import com.privetix.thirdpaysdk.open.PayParams;
import com.privetix.thirdpaysdk.util.ApiUrls;
import com.privetix.thirdpaysdk.util.HttpUtil;
import com.privetix.thirdpaysdk.util.NetworkUtils2;
import com.privetix.thirdpaysdk.util.ResultCallback;
import com.privetix.thirdpaysdk.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APPayActivity01 extends Activity implements View.OnClickListener {

    private String orderId;
    private String orderSign;
    private long orderTime;
    private String buyerName = null;
    private String sellerName = null;
    private String goodsName = null;
    private String goodsDesc = null;
    private String goodsPrice = null;
    private String currency = null;
    private String extraData = null;
    private String notifyUrl = null;
    /**
     * Channel switches from the caller. They stay true when the intent carries no parameters, and
     * readIntentParams turns one off only when its value is -1.
     */
    private boolean wxPayEnable = true;
    private boolean aliPayEnable = true;
    private boolean wftPayEnable = true;

    /**
     * Built once, when the activity is instantiated, so later changes to PayConfig.appId or
     * appSecret do not reach this screen's requests.
     */
    private String payUrl = ApiUrls.getOrderInfoUrl + "?fid=" + PayConfig.appId + "&serviceId=" + PayConfig.appSecret;


    private String orderSubject;
    private String accountDisplayName;
    private TextView content;
    private TextView paySubject;
    private TextView goodsCost;
    private LoadingDialog loadingDialog;
    private PayParams payOrderInfo;
    private LinearLayout totalLayout;
    private TextView accountTitle;
    private TextView account;//账户名称
    private RelativeLayout bi;
    private RelativeLayout wx;
    private RelativeLayout ale;
    private TextView errorHint;//支付失败、网络错误
    private ImageView left;
    private TextView center;
    private boolean useBi = false; //判断是否支持使用星币支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentParams must run before getOrderInfo because the request URL uses the order
        // fields. bindViews must also come first, since getOrderInfo uses loadingDialog, errorHint
        // and totalLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privetix_sdk_pay);

        readIntentParams();
        bindViews();
        getOrderInfo();
    }

    private void bindViews() {
        left = (ImageView) findViewById(R.id.iv_left);

        center = (TextView) findViewById(R.id.tv_center);

        accountTitle = (TextView) findViewById(R.id.tv_account_title);
        account = (TextView) findViewById(R.id.tv_account_name);
        paySubject = (TextView) findViewById(R.id.tv_goods_title);
        content = (TextView) findViewById(R.id.tv_goods_value);
        goodsCost = (TextView) findViewById(R.id.tv_goods_cost);

        bi = (RelativeLayout) findViewById(R.id.rl_star_money);
        wx = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
        ale = (RelativeLayout) findViewById(R.id.rl_alipay);

        totalLayout = (LinearLayout) findViewById(R.id.ll_root_view);
        errorHint = (TextView) findViewById(R.id.tv_error_hint);


        center.setText("选择支付方式");

        loadingDialog = new LoadingDialog(this);

        left.setOnClickListener(this);
        ale.setOnClickListener(this);
        bi.setOnClickListener(this);
        wx.setOnClickListener(this);

        String color = "";
        // A return of 0 gives a black status bar colour, and any other value gives white.
        int flag = StatusBarUtil.applyDarkStatusBar(this);
        if (flag == 0) {
            color = "#000000";
        } else {
            color = "#ffffff";
        }

        // Failures here, including a ClassCastException if the root view is not a RelativeLayout,
        // are caught and only logged, so the screen still opens.
        try {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_root_layout);
            StatusBarUtil.setStatusBarColor(layout, this, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so it runs on the main thread. The network callback posts to it,
     * so view updates happen on the UI thread whatever thread HttpUtil calls back on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    bindPayChannels(msg);//支付通道
                    break;
                case 3:
                    bindOrderInfo(msg);//获取订单信息
                    break;
                case 4:
                    break;
                default:
                    break;
            }
        }
    };

    private void readIntentParams() {

        // If fromBundle returns null, every order field stays null, and the request URL then
        // carries the literal text null in those places.
        payOrderInfo = PayParams.fromBundle(this.getIntent().getExtras());


        if (payOrderInfo != null) {

            orderId = payOrderInfo.getOrderId();
            orderSign = payOrderInfo.getSign();
            orderTime = payOrderInfo.getTime();

            buyerName = payOrderInfo.getTitleTextColor();
            sellerName = payOrderInfo.getTitleLayoutColor();
            goodsName = payOrderInfo.getRootLayoutColor();
            goodsDesc = payOrderInfo.getPayMethodTextColor();
            goodsPrice = payOrderInfo.getContentTextColor();
            currency = payOrderInfo.getDetailLayoutColor();
            notifyUrl = payOrderInfo.getMoneyTotalTextColor();
            extraData = payOrderInfo.getLineLayoutColor();

            // Any value other than -1 enables the channel. For example, getAlipay() returning 0 or
            // 1 leaves aliPayEnable true.
            wftPayEnable = payOrderInfo.getPrivetixPay() != -1 ? true : false;
            aliPayEnable = payOrderInfo.getAlipay() != -1 ? true : false;
            wxPayEnable = payOrderInfo.getWxPay() != -1 ? true : false;


            orderSubject = payOrderInfo.getGoodsTitle();
            accountDisplayName = payOrderInfo.getAccount();
            useBi = payOrderInfo.isShowStarBiPay();

            //初始化微信支付配置
            WXPayHelper.getInstance().initWxApi(getApplicationContext());
        }

    }

    private PayResultReceiver payResultReceiver;

    private void getOrderInfo() {


        // One receiver is registered on two buses: the local one for the WeChat result and the
        // system one for the finish broadcast. onDestroy has to unregister it from both.
        payResultReceiver = new PayResultReceiver();
        // WXPayEntryActivity sends the WeChat result inside this app, so only that sender reaches it.
        IntentFilter payResultFilter = new IntentFilter();
        payResultFilter.addAction("action_basic_wx_native_pay_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, payResultFilter);
        IntentFilter payFinishFilter = new IntentFilter();
        payFinishFilter.addAction("com.privetix.android.PAY_FINISH");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payResultReceiver, payFinishFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, payFinishFilter);
        }

        if (!NetworkUtils2.isNetworkAvailable(APPayActivity01.this)) {
            showNetworkError();
            errorHint.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
        }


        showLoading("正在支付...");
        // The full query appends orderId, sign and time to the base URL that already carries fid
        // and serviceId.
        HttpUtil.fetchAsync(payUrl + "&orderId=" + orderId + "&sign=" + orderSign + "&time=" + orderTime, new ResultCallback() {

            @Override
            public void onSuccess(String jsonString) {

                dismissLoadingOnUi();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.optInt("code");
                    // Only code 0 counts as success. Any other code is stored as the activity
                    // result, and the error hint replaces the order layout.
                    if (code == 0) {
                        String orderInfo = jsonObject.optString("orderInfo");
                        String account = jsonObject.optString("payType");
                        int useBi = jsonObject.optInt("payPrivetixPay");

                        // Messages are handled in the order they are sent. Order info (what 3) is
                        // therefore bound, making the layout visible, before the channel list
                        // (what 2).
                        Message message = handler.obtainMessage(3, orderInfo);
                        handler.sendMessage(message);
                        // 2绑定支付通道
                        message = handler.obtainMessage(2, account);
                        handler.sendMessage(message);

                        message = handler.obtainMessage(4, useBi);
                        handler.sendMessage(message);

                    } else {
                        String errorDetail = jsonObject.optString("msg");
                        if (TextUtils.isEmpty(errorDetail)) {
                            // Fallback text used when the server's msg field is missing or empty.
                            errorDetail = "获取订单信息失败";
                        }
                        finishWithResult(code, errorDetail, null, false);
                        // finish=true here only swaps the layout for the error hint. The activity
                        // stays open, and the stored result is returned when the user taps close.
                        showErrorToast(errorDetail, true);

                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged. The loading dialog is already dismissed,
                    // and the views keep their current state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                showErrorToast(error, false);
                dismissLoadingOnUi();
            }
        });
    }

    /**
     * The orderInfo string is parsed as JSON, and its info field is parsed again as nested JSON to
     * read product. A JSONException at either step leaves the text views unchanged, although the
     * layout has already been made visible.
     */
    private void bindOrderInfo(Message message) {
        totalLayout.setVisibility(View.VISIBLE);
        String orderInfo = (String) message.obj;
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            String payUser = jsonObject.optString("payUser");
            // optString yields an empty string when the key is absent, so a missing payMoney shows
            // just "￥", while "12.50" shows "￥12.50".
            String payMoney = "￥" + jsonObject.optString("payMoney");
            String info = jsonObject.optString("info");
            String nickname = jsonObject.optString("nickname");
            JSONObject object = new JSONObject(info);
            String product = object.optString("product");

            // Precedence goes caller-supplied account name, then payUser alone if nickname is
            // empty, then both combined. For example, nickname "abc" with payUser "1001" shows
            // "abc(拍子号：1001)".
            if (!TextUtils.isEmpty(accountDisplayName) && !"".equals(accountDisplayName)) {
                account.setText(accountDisplayName);
            } else if (TextUtils.isEmpty(nickname)) {
                account.setText(payUser);
            } else {
                account.setText(nickname + "(拍子号：" + payUser + ")");
            }

            content.setText(product);
            goodsCost.setText(payMoney);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Set by bindPayChannels and read by onClick to pick channel 71 over 70 for the WeChat row.
     */
    private boolean isHadWftChannel = false;

    /**
     * The payType array holds channel codes as strings. For example, ["20","71"] with both
     * switches on shows the Alipay and WeChat rows, sets isHadWftChannel, and hides the star-coin
     * row. A parse error leaves every row's visibility unchanged.
     */
    private void bindPayChannels(Message msg) {
        String payChannels = (String) msg.obj; //具体的支付通道有哪些
        try {
            JSONArray jsonArray = new JSONArray(payChannels);
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }

            // 第三方支付 支付宝
            if (list.size() > 0 && list.contains("20") && aliPayEnable == true) {
                ale.setVisibility(View.VISIBLE);
            } else {
                ale.setVisibility(View.GONE);
            }

            if (list.size() > 0 && list.contains("71")) {
                isHadWftChannel = true;
            } else {
                isHadWftChannel = false;
            }

            // 第三方支付 微信（70、71）
            if (wxPayEnable == true && list.size() > 0 && (list.contains("71") || list.contains("70"))) {
                wx.setVisibility(View.VISIBLE);
            } else {
                wx.setVisibility(View.GONE);
            }

            // 拍拍支付  星币支付
            if (list.size() > 0 && list.contains("90") && useBi == true) {
                bi.setVisibility(View.VISIBLE);
            } else {
                bi.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Can be called from any thread, because the work is posted with runOnUiThread.
     */
    private void showErrorToast(final String error, final boolean finish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finish) {
                    errorHint.setVisibility(View.VISIBLE);
                    totalLayout.setVisibility(View.GONE);
                }
                Toast.makeText(APPayActivity01.this, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void showNetworkError() {
        Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the spinner when the screen loses focus, for example while another app handles
        // the payment.
        dismissLoading();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // 关闭
        if (v == left) {
            // Returns the stored failure if one exists, otherwise type -2, before closing.
            buildResultIntent();
            finish();
        }
        //星币支付
        else if (v == bi) {
            // Nothing happens if no payOutInvoke listener is set in PayConfig.
            if (PayConfig.getInstance().payOutInvoke != null)
                PayConfig.getInstance().payOutInvoke.onStarBiClick();
        }
        //微信支付
        else if (v == wx) {

            if (!NetworkUtils2.isNetworkAvailable(APPayActivity01.this)) {
                showNetworkError();
                return;
            }
            showLoading("正在支付...");

            // Channel 71 is used whenever the server offered it, even if 70 was offered too.
            if (isHadWftChannel) {
                PayManager.pay(APPayActivity01.this, payOrderInfo, 71, payCallback);
            } else {
                PayManager.pay(APPayActivity01.this, payOrderInfo, 70, payCallback);
            }

        }
        //支付宝支付
        else if (v == ale) {
            showLoading("正在支付...");
            PayManager.pay(APPayActivity01.this, payOrderInfo, 20, payCallback);
        }
    }

    private PayCallback payCallback = new PayCallback() {
        // Reaching the payment start counts as success: the activity returns type 0 and closes
        // straight away.
        @Override
        public void onPayStart(APPayType payType) {
            dismissLoadingOnUi();
            finishWithSuccess(payType);
        }

        @Override
        public void onPayResult(int resultCode, String resultDesc, APPayType payType) {
            dismissLoadingOnUi();

            // The failure is shown and stored, but the screen stays open so the user can try
            // another channel.
            showErrorToast(resultDesc, false);
            finishWithResult(resultCode, resultDesc, payType, false);
        }
    };


    /**
     * Holds the last failure written by finishWithResult, and buildResultIntent returns it when
     * the screen closes.
     */
    private Intent resultIntent = new Intent();

    private void buildResultIntent() {
        // -100 is the default that getIntExtra returns when no errorCode has been stored, so any
        // stored code selects the saved intent.
        if (resultIntent.getIntExtra("errorCode", -100) != -100) {
            setResult(RESULT_OK, resultIntent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", -2);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 支付通知结果
     */
    private void finishWithResult(int errorCode, String errorDetail, APPayType payType, boolean isFinish) {
        // Each call overwrites the previous stored failure. With isFinish false nothing is
        // returned yet, and the intent waits for buildResultIntent.
        resultIntent.putExtra("type", -1);
        resultIntent.putExtra("errorCode", errorCode);
        resultIntent.putExtra("errorDetail", errorDetail);
        resultIntent.putExtra("payType", payType);

        if (isFinish) {
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void finishWithSuccess(APPayType payType) {
        // Uses a fresh intent, so any failure stored earlier is not returned.
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("payType", payType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops queued what 2 and what 3 messages so they cannot update views after destruction.
        handler.removeCallbacksAndMessages(null);
        dismissLoadingOnUi();
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        dismissLoadingOnUi();

        // A null intent returns early. The spinner is still dismissed first.
        if (data == null) {
            return;
        }
        String resultCodeStr = data.getStringExtra("resultCode");
        // Only a resultCode extra equal to "success", ignoring case, counts as paid. Anything
        // else, including a missing extra, stores code 2011 without closing.
        if (!TextUtils.isEmpty(resultCodeStr) && resultCodeStr.equalsIgnoreCase("success")) {
            finishWithSuccess(APPayType.WX_WFT);
        } else {
            finishWithResult(2011, "未支付", APPayType.WX_WFT, false);
        }
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_basic_wx_native_pay_result".equals(intent.getAction())) {
                // A missing result code defaults to 1, which falls into the generic failure branch
                // and closes the screen.
                int resultCode = intent.getIntExtra("wx_native_pay_result_code", 1);
                if (resultCode == 0) {
                    finishWithSuccess(APPayType.WX_Native);
                } else if (resultCode == -2) {
                    finishWithResult(-2, "取消支付", APPayType.WX_Native, false);
                } else {
                    finishWithResult(resultCode, "支付失败", APPayType.WX_Native, true);
                }
            } else if ("com.privetix.android.PAY_FINISH".equals(intent.getAction())) {
                APPayActivity01.this.finish();
            }
        }

    }

    protected void showLoading(String tip) {
        // Dismisses any visible dialog before re-showing it, so a repeated tap only updates the
        // text. This requires bindViews to have created loadingDialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.updateLoadingState(163, tip);
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Used from network and pay callbacks, which may run off the UI thread.
     */
    private void dismissLoadingOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

}
