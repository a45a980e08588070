/*
 * Shows an order-payment screen built entirely in code, fetches the order's details and allowed
 * pay types from a server, and starts the chosen payment through PayManager. onCreate reads
 * PayParams from the launching intent, builds the views, wires the listeners and sends the order
 * query. The HTTP callback hands its results to uiHandler, which fills the order rows, sets which
 * pay rows are visible and marks the coin balance state. Payment outcomes arrive through
 * payCallback, onActivityResult or a local broadcast, and they lead to finishWithSuccess or
 * recordPayResult. The caller receives an Intent whose "type" extra is 0 for success, -1 for a
 * recorded error and -2 for a plain cancel.
 */
package com.privetix.thirdpaysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.thirdpaysdk.config.PayConfig;
import com.privetix.thirdpaysdk.open.APPayType;
import com.privetix.thirdpaysdk.open.PayCallback;
import com.privetix.thirdpaysdk.open.PayParams;
import com.privetix.thirdpaysdk.pay.PayManager;
import com.privetix.thirdpaysdk.pay.WXPayHelper;
import com.privetix.thirdpaysdk.util.ApiUrls;
import com.privetix.thirdpaysdk.util.AssetBitmapLoader;
import com.privetix.thirdpaysdk.util.DisplayUtils;
import com.privetix.thirdpaysdk.util.HttpUtil;
import com.privetix.thirdpaysdk.util.NetworkUtils2;
import com.privetix.thirdpaysdk.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the cancel button and the three pay rows; onClick tells
 * them apart by comparing view references.
 */
public class APPayActivity extends Activity implements View.OnClickListener {

    /**
     * Set by handler message 4 when the server reports code 1006 for the coin balance. While it is
     * true, a click on the coin row only shows a toast and no payment starts.
     */
    private boolean insufficientPrivetixBalance = false;
    /**
     * Color strings copied from PayParams in loadPayParams. Each stays null when no params arrive,
     * and buildViews falls back to a fixed default wherever Color.parseColor throws on a null or
     * malformed value.
     */
    private String titleColor = null;
    private String titleBarColor = null;
    private String backgroundColor = null;
    private String payTypeLabelColor = null;
    private String textColor = null;
    private String itemBackgroundColor = null;
    private String dividerColor = null;
    private String amountColor = null;
    /**
     * Caller switches for the three methods. loadPayParams clears one when its PayParams value is
     * -1, and showPayTypes also requires the server to list the matching type before it shows a
     * row.
     */
    private boolean wechatEnabled = true;
    private boolean alipayEnabled = true;
    private boolean privetixCoinEnabled = true;
    /**
     * View references kept by buildViews so that the handler, the click listener and the pay
     * callbacks can update these views later.
     */
    private LinearLayout rootLayout;
    private RelativeLayout titleBar;
    private RelativeLayout cancelLayout;
    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;
    private LinearLayout privetixCoinLayout;
    private ImageView privetixCoinIcon;
    private TextView privetixCoinLabel;
    private TextView accountText;
    private TextView productText;
    private TextView amountText;
    private TextView errorText;
    private LinearLayout payListLayout;
    private ProgressDialog progressDialog;

    /**
     * Null when the launching intent carries no usable bundle. The same object is handed to
     * PayManager on every pay attempt.
     */
    private PayParams payParams;
    private String goodsName;
    private String payerName;
    private String orderId;
    private String sign;
    private long time;
    /**
     * Field initialisers run when the activity instance is created, so both URLs capture
     * PayConfig.appId and appSecret as they were at that moment; later changes to PayConfig are
     * not seen by this instance.
     */
    private String payUrl = ApiUrls.getOrderUrl + "?fid=" + PayConfig.appId + "&serviceId="
            + PayConfig.appSecret;
    /**
     * Base of the order query; fetchOrderInfo appends orderId, sign and time to it as query
     * parameters.
     */
    private String orderQueryUrl = ApiUrls.getOrderInfoUrl + "?fid=" + PayConfig.appId + "&serviceId="
            + PayConfig.appSecret;

    /**
     * True when the server's pay-type list contains "71". onClick then sends 71 for the wechat row
     * instead of 70.
     */
    private boolean wechatPayType71 = false;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main looper and lets the HTTP callback reach the views. fetchOrderInfo posts what codes
     * 3, 2 and 4 in that order, and the queue delivers them in the same order.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2 carries the payType JSON array as a string.
                case 2:
                    showPayTypes(msg);
                    break;
                // Message 3 carries the orderInfo JSON string; returning here ends handling just
                // as break would.
                case 3:
                    showOrderInfo(msg);
                    return;
                // Message 4 carries the payPrivetixPay integer boxed as an Integer, and the cast
                // unboxes it. Codes other than 0 and 1006 leave the icon, the label and the flag
                // unchanged.
                case 4: {
                    int code = (int) msg.obj;
                    if (code == 0) {
                        insufficientPrivetixBalance = false;
                        // Code 0 restores the normal icon and the dark label, which undoes an
                        // earlier 1006 state.
                        privetixCoinIcon.setImageBitmap(
                                AssetBitmapLoader.loadBitmap(APPayActivity.this, "pay_privetix_icon.png"));

                        privetixCoinLabel.setTextColor(Color.parseColor("#333333"));
                    } else if (code == 1006) {
                        // Code 1006 sets the flag that onClick checks and greys the coin row's
                        // icon and label; the row itself stays enabled and clickable.
                        insufficientPrivetixBalance = true;
                        privetixCoinIcon.setImageBitmap(
                                AssetBitmapLoader.loadBitmap(APPayActivity.this, "pay_less_privetix_icon.png"));
                        privetixCoinLabel.setTextColor(Color.parseColor("#E0E0E0"));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Collects error details from recordPayResult. Once an errorCode extra has been put in it,
     * prepareResult returns this Intent instead of a cancel result.
     */
    private Intent resultIntent = new Intent();

    /**
     * The callback handed to PayManager for every pay attempt.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void onPayStart(APPayType type) {
            dismissProgress();
            finishWithSuccess(type);
        }

        @Override
        public void onPayResult(int resultCode, String message, APPayType type) {
            alipayLayout.setEnabled(true);
            wechatLayout.setEnabled(true);
            privetixCoinLayout.setEnabled(true);
            dismissProgress();
            showMessage(message, false);
            recordPayResult(resultCode, message, type, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which buildViews calls at its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadPayParams();
        buildViews();
        registerListeners();
        fetchOrderInfo();
    }

    /**
     * Fills the account, product and amount rows from the order JSON and reveals the list. The
     * "info" field is a JSON string nested inside the outer object and is parsed a second time.
     * The list is made visible first, so if either parse throws it shows with empty rows.
     */
    private void showOrderInfo(Message msg) {

        payListLayout.setVisibility(View.VISIBLE);

        String info = (String) msg.obj;
        try {
            JSONObject json = new JSONObject(info);
            String payUser = json.optString("payUser");
            // optString returns an empty string for a missing field, so a missing payMoney still
            // yields the fixed prefix character with nothing after it.
            String payMoney = "\uffe5" + json.optString("payMoney");
            String orderInfo = json.optString("info");
            JSONObject infoJson = new JSONObject(orderInfo);
            String product = infoJson.optString("product");

            // 优先显示调用方传入的账号
            if (!TextUtils.isEmpty(payerName) && !"".equals(payerName)) {
                // Example: a payerName of "abc" shows abc, while a null or empty payerName falls
                // through to the server's payUser.
                accountText.setText(payerName);
            } else {
                accountText.setText(payUser);
            }

            productText.setText(product);
            amountText.setText(payMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the server's payType JSON array into row visibility: "20" shows alipayLayout, "70" or
     * "71" shows wechatLayout and "60" shows privetixCoinLayout, each only when its caller switch
     * is also on. Example: ["71","60"] with all switches on hides the alipay row, shows the wechat
     * row with wechatPayType71 true, and shows the coin row.
     */
    private void showPayTypes(Message msg) {
        String message = (String) msg.obj;
        try {
            JSONArray array = new JSONArray(message);
            List<String> types = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String type = array.getString(i);

                types.add(type);
            }

            if (types.size() > 0 && types.contains("20") && alipayEnabled) {
                alipayLayout.setVisibility(View.VISIBLE);
            } else {
                alipayLayout.setVisibility(View.GONE);
            }

            if (types.size() > 0 && types.contains("71")) {
                wechatPayType71 = true;
            } else {
                wechatPayType71 = false;
            }

            if (wechatEnabled && types.size() > 0 && (types.contains("71") || types.contains("70"))) {
                wechatLayout.setVisibility(View.VISIBLE);
            } else {
                wechatLayout.setVisibility(View.GONE);
            }

            if (types.size() > 0 && types.contains("60") && privetixCoinEnabled) {
                privetixCoinLayout.setVisibility(View.VISIBLE);
            } else {
                privetixCoinLayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // On a parse error nothing changes: the alipay and coin rows keep their GONE state
            // from buildViews, while the wechat row keeps its default visibility.
            e.printStackTrace();
        }
    }

    /**
     * Copies PayParams from the intent extras into fields. When fromBundle returns null, every
     * field keeps its initial value and the wechat API helper is not initialised.
     */
    private void loadPayParams() {
        Bundle bundle = getIntent().getExtras();
        payParams = PayParams.fromBundle(bundle);
        if (payParams != null) {
            orderId = payParams.getOrderId();
            sign = payParams.getSign();
            time = payParams.getTime();
            titleColor = payParams.getTitleTextColor();
            titleBarColor = payParams.getTitleLayoutColor();
            backgroundColor = payParams.getRootLayoutColor();
            payTypeLabelColor = payParams.getPayMethodTextColor();
            textColor = payParams.getContentTextColor();
            itemBackgroundColor = payParams.getDetailLayoutColor();
            amountColor = payParams.getMoneyTotalTextColor();
            dividerColor = payParams.getLineLayoutColor();
            // Only -1 disables a method; any other value, including 0, leaves it enabled.
            privetixCoinEnabled = payParams.getPrivetixPay() != -1;
            alipayEnabled = payParams.getAlipay() != -1;
            wechatEnabled = payParams.getWxPay() != -1;
            goodsName = payParams.getGoodsTitle();
            payerName = payParams.getAccount();
            // Uses the application context, which outlives this activity.
            WXPayHelper.getInstance().initWxApi(getApplicationContext());

        }
    }

    /**
     * Builds the whole screen in code. A ScrollView holds a vertical root with the title bar, a
     * divider and a RelativeLayout that stacks payListLayout and the centred errorText in the same
     * area. payListLayout holds the bordered order summary (account, product and amount rows
     * between dividers), a section label, and then the alipay, wechat and coin rows separated by
     * 8dp spacers. Every color read from PayParams is parsed inside try/catch so that it can fall
     * back to a fixed default.
     */
    private final void buildViews() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Stretches rootLayout to at least the viewport height even when its content is shorter.
        scrollView.setFillViewport(true);

        // 标题栏高度
        int titleBarHeight = DisplayUtils.dpToPx(this, 48);

        rootLayout = new LinearLayout(this);
        rootLayout
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (Exception e) {
            rootLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(0, 0, 0, DisplayUtils.dpToPx(this, 10));

        scrollView.addView(rootLayout);

        titleBar = new RelativeLayout(this);
        android.widget.RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleBar.setLayoutParams(titleBarParams);
        try {
            titleBar.setBackgroundColor(Color.parseColor(titleBarColor));
        } catch (Exception e) {
            titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // 取消按钮
        cancelLayout = new RelativeLayout(this);
        cancelLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1));
        cancelLayout.setPadding(DisplayUtils.dpToPx(this, 12), 0,
                DisplayUtils.dpToPx(this, 12), 0);
        cancelLayout.setGravity(Gravity.CENTER);

        TextView cancelText = new TextView(this);

        cancelText.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelText.setText("\u53d6\u6d88");
        try {
            cancelText.setTextColor(Color.parseColor(titleColor));
        } catch (Exception e) {
            cancelText.setTextColor(Color.parseColor("#FFB201"));
        }
        cancelText.setTextSize(19);
        cancelLayout.addView(cancelText);
        titleBar.addView(cancelLayout);

        TextView titleText = new TextView(this);

        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, so the title stays centred in the bar
        // whatever the width of the cancel button.
        titleTextParams.addRule(13);
        titleText.setLayoutParams(titleTextParams);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(4);
        titleText.setSingleLine(true);
        titleText.setText("\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
        try {
            titleText.setTextColor(Color.parseColor(titleColor));
        } catch (Exception e) {
            titleText.setTextColor(Color.parseColor("#000000"));
        }
        titleText.setTextSize(20);
        titleBar.addView(titleText);

        rootLayout.addView(titleBar);

        // 分割线
        View line_1 = new View(this);
        line_1.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 1)));
        try {
            line_1.setBackgroundColor(Color.parseColor(dividerColor));
        } catch (Exception e) {
            line_1.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }

        rootLayout.addView(line_1);

        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        payListLayout = new LinearLayout(this);
        payListLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        payListLayout.setOrientation(LinearLayout.VERTICAL);
        // Hidden while the order query runs; showOrderInfo reveals it, and the error path keeps it
        // hidden.
        payListLayout.setVisibility(View.GONE);

        contentLayout.addView(payListLayout);

        // 请求失败提示
        errorText = new TextView(this);

        RelativeLayout.LayoutParams errorTextParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred over the same area as payListLayout. showMessage with showError true, or a
        // missing network in fetchOrderInfo, shows this text and hides the list.
        errorTextParams.addRule(13);
        errorText.setLayoutParams(errorTextParams);
        errorText.setTextColor(Color.parseColor("#999999"));
        errorText.setTextSize(18);
        errorText.setText("\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u5931\u8d25~");
        errorText.setVisibility(View.GONE);

        contentLayout.addView(errorText);

        rootLayout.addView(contentLayout);

        // 订单
        int padding = DisplayUtils.dpToPx(this, 9);
        int margin = DisplayUtils.dpToPx(this, 15);
        LinearLayout orderWrapper = new LinearLayout(this);
        android.widget.LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapperParams.setMargins(padding, margin, padding, padding);

        LinearLayout wrapper = new LinearLayout(this);

        LinearLayout.LayoutParams orderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        orderLayoutParams.setMargins(padding, margin, padding, padding);
        wrapper.setLayoutParams(orderLayoutParams);

        wrapper.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        try {
            drawable.setStroke(DisplayUtils.dpToPx(this, 1), Color.parseColor(dividerColor));
        } catch (Exception e) {
            drawable.setStroke(DisplayUtils.dpToPx(this, 1), Color.parseColor("#E0E0E0"));
        }
        // The wrapper gets only a stroke and no fill, so each row inside it supplies its own
        // background color.
        wrapper.setBackground(drawable);

        View line_2 = new View(this);
        line_2.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 1)));
        wrapper.addView(line_2);
        int itemPx1 = DisplayUtils.dpToPx(this, 10);
        int toppadding = DisplayUtils.dpToPx(this, 5);
        android.widget.LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(this, 30));
        textParams.setMargins(itemPx1, itemPx1, itemPx1, itemPx1);
        // Weight 3 gives each value text all the width left after its unweighted label, and its
        // right gravity pins the value to the right edge.
        android.widget.LinearLayout.LayoutParams textModuleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(this, 30), 3.0f);
        textModuleLayoutParams.setMargins(itemPx1, itemPx1, itemPx1, itemPx1);

        // 账号
        LinearLayout layout1 = new LinearLayout(this);
        android.widget.LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 1dp side margins keep the row background inside the wrapper's 1dp border.
        layoutParams1.setMargins(DisplayUtils.dpToPx(this, 1), 0, DisplayUtils.dpToPx(this, 1), 0);

        layout1.setLayoutParams(layoutParams1);

        layout1.setOrientation(LinearLayout.HORIZONTAL);
        try {
            layout1.setBackgroundColor(Color.parseColor(itemBackgroundColor));
        } catch (Exception e) {
            layout1.setBackgroundColor(Color.WHITE);
        }
        TextView accountLabel = new TextView(this);
        accountLabel.setLayoutParams(textParams);
        accountLabel.setPadding(toppadding, toppadding, toppadding,
                toppadding);

        accountLabel.setText("\u8d26\u53f7:");
        try {
            accountLabel.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            accountLabel.setTextColor(Color.parseColor("#333333"));
        }
        accountLabel.setTextSize(16);
        layout1.addView(accountLabel);
        accountText = new TextView(this);
        accountText.setLayoutParams(textModuleLayoutParams);
        accountText.setPadding(0, 0, toppadding, 0);
        accountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        try {
            accountText.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            accountText.setTextColor(Color.parseColor("#333333"));
        }
        accountText.setTextSize(16);
        layout1.addView(accountText);
        wrapper.addView(layout1);

        View line_3 = new View(this);
        int px = DisplayUtils.dpToPx(this, 10);
        android.widget.LinearLayout.LayoutParams lineParam1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 1));

        line_3.setLayoutParams(lineParam1);
        try {
            line_3.setBackgroundColor(Color.parseColor(dividerColor));
        } catch (Exception e) {
            line_3.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
        wrapper.addView(line_3);

        // 商品
        LinearLayout layout2 = new LinearLayout(this);
        android.widget.LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(DisplayUtils.dpToPx(this, 1), 0, DisplayUtils.dpToPx(this, 1), 0);
        layout2.setLayoutParams(layoutParams2);

        layout2.setOrientation(LinearLayout.HORIZONTAL);
        try {
            layout2.setBackgroundColor(Color.parseColor(itemBackgroundColor));
        } catch (Exception e) {
            layout2.setBackgroundColor(Color.WHITE);
        }

        TextView productLabel = new TextView(this);
        productLabel.setLayoutParams(textParams);
        productLabel.setPadding(toppadding, toppadding, toppadding, toppadding);
        // Example: a goodsName of "Gem" gives the label "Gem:", while an empty or null goodsName
        // puts the fixed default text before the colon.
        String product = (TextUtils.isEmpty(goodsName) ? "\u5546\u54c1" : goodsName) + ":";
        productLabel.setText(product);
        try {
            productLabel.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            productLabel.setTextColor(Color.parseColor("#333333"));
        }
        productLabel.setTextSize(16);
        layout2.addView(productLabel);
        productText = new TextView(this);
        productText.setLayoutParams(textModuleLayoutParams);
        productText.setPadding(0, 0, toppadding, 0);
        productText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        try {
            productText.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            productText.setTextColor(Color.parseColor("#333333"));
        }
        productText.setTextSize(16);
        productText.setSingleLine();
        layout2.addView(productText);
        wrapper.addView(layout2);

        View line_4 = new View(this);

        line_4.setLayoutParams(lineParam1);
        try {
            line_4.setBackgroundColor(Color.parseColor(dividerColor));
        } catch (Exception e) {
            line_4.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
        wrapper.addView(line_4);

        // 金额
        LinearLayout layout3 = new LinearLayout(this);
        android.widget.LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(DisplayUtils.dpToPx(this, 1), 0, DisplayUtils.dpToPx(this, 1), 0);
        layout3.setLayoutParams(layoutParams3);

        layout3.setOrientation(LinearLayout.HORIZONTAL);
        try {
            layout3.setBackgroundColor(Color.parseColor(itemBackgroundColor));
        } catch (Exception e) {
            layout3.setBackgroundColor(Color.WHITE);
        }
        TextView amountLabel = new TextView(this);
        amountLabel.setLayoutParams(textParams);
        amountLabel.setPadding(toppadding, toppadding, toppadding, toppadding);

        String amount = "\u91d1\u989d:";
        amountLabel.setText(amount);
        try {
            amountLabel.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            amountLabel.setTextColor(Color.parseColor("#333333"));
        }
        amountLabel.setTextSize(16);
        layout3.addView(amountLabel);
        amountText = new TextView(this);
        amountText.setLayoutParams(textModuleLayoutParams);
        amountText.setPadding(0, 0, toppadding, 0);
        amountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        try {
            // amountText alone uses amountColor, and it falls back to red rather than to the dark
            // grey of the other texts.
            amountText.setTextColor(Color.parseColor(amountColor));
        } catch (Exception e) {
            amountText.setTextColor(Color.RED);
        }
        amountText.setTextSize(16);
        layout3.addView(amountText);
        wrapper.addView(layout3);

        View line_5 = new View(this);

        line_5.setLayoutParams(
                new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(this, 1)));
        try {
            line_5.setBackgroundColor(Color.parseColor(dividerColor));
        } catch (Exception e) {
            line_5.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
        wrapper.addView(line_5);
        orderWrapper.addView(wrapper);
        payListLayout.addView(orderWrapper);

        // 支付方式
        TextView payTypeLabel = new TextView(this);
        android.widget.LinearLayout.LayoutParams payTypeLabelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payTypeLabelParams.setMargins(DisplayUtils.dpToPx(this, 10), 0, itemPx1, itemPx1);

        payTypeLabel.setLayoutParams(payTypeLabelParams);

        payTypeLabel.setText("\u652f\u4ed8\u65b9\u5f0f");
        try {
            payTypeLabel.setTextColor(Color.parseColor(payTypeLabelColor));
        } catch (Exception e) {
            payTypeLabel.setTextColor(Color.parseColor("#999999"));
        }
        payTypeLabel.setTextSize(16);

        payListLayout.addView(payTypeLabel);


        int r = DisplayUtils.dpToPx(this, 8);
        // One drawable instance backs all three pay rows, so any change made to it shows on every
        // row.
        GradientDrawable shape = new GradientDrawable();
        try {
            shape.setColor(Color.parseColor(itemBackgroundColor));
        } catch (Exception e) {
            shape.setColor(Color.WHITE);
        }
        shape.setCornerRadius(r);
        try {
            shape.setStroke(DisplayUtils.dpToPx(this, 1), Color.parseColor(dividerColor));
        } catch (Exception e) {
            shape.setStroke(DisplayUtils.dpToPx(this, 1), Color.parseColor("#E0E0E0"));
        }

        int men15 = DisplayUtils.dpToPx(this, 10);

        alipayLayout = new LinearLayout(this);
        // These LayoutParams are reused by the wechat and coin rows as well: full width, 100dp
        // tall, with 10dp side margins.
        LinearLayout.LayoutParams alipayLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(this, 100));
        alipayLayoutParams.setMargins(men15, 0, men15, 0);

        alipayLayout.setLayoutParams(alipayLayoutParams);

        alipayLayout.setGravity(Gravity.CENTER_VERTICAL);
        alipayLayout.setOrientation(LinearLayout.HORIZONTAL);

        alipayLayout.setBackground(shape);

        // Starts hidden; only showPayTypes can reveal it.
        alipayLayout.setVisibility(View.GONE);

        int toppx = DisplayUtils.dpToPx(this, 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(toppx, toppx, toppx, toppx);

        LinearLayout clayout = new LinearLayout(this);
        clayout.setLayoutParams(layoutParams);
        clayout.setOrientation(LinearLayout.HORIZONTAL);
        clayout.setGravity(Gravity.CENTER_VERTICAL);
        alipayLayout.addView(clayout);

        ImageView alipayIcon = new ImageView(this);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alipayIcon.setLayoutParams(iconParam);

        alipayIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "pay_alipay_icon.png"));
        clayout.addView(alipayIcon);

        TextView alipayText = new TextView(this);
        LinearLayout.LayoutParams apParm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        apParm.setMargins(DisplayUtils.dpToPx(this, 25), 0, 0, 0);

        alipayText.setLayoutParams(apParm);
        alipayText.setGravity(Gravity.CENTER);
        try {
            alipayText.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            alipayText.setTextColor(Color.parseColor("#333333"));
        }

        alipayText.setText("\u652f\u4ed8\u5b9d\u652f\u4ed8");
        alipayText.setTextSize(18);
        clayout.addView(alipayText);
        payListLayout.addView(alipayLayout);

        // Shared by the 8dp spacers placed between the pay rows.
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(this, 8));
        View holder1 = new View(this);
        holder1.setLayoutParams(tvParam);
        payListLayout.addView(holder1);

        // Unlike the alipay and coin rows, this row is not set to GONE here, so its visibility is
        // left to showPayTypes.
        wechatLayout = new LinearLayout(this);

        wechatLayout.setLayoutParams(alipayLayoutParams);

        wechatLayout.setBackground(shape);
        wechatLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout wechatlayout = new LinearLayout(this);
        wechatlayout.setLayoutParams(layoutParams);

        wechatlayout.setOrientation(LinearLayout.HORIZONTAL);
        wechatlayout.setGravity(Gravity.CENTER_VERTICAL);

        wechatLayout.addView(wechatlayout);

        ImageView wechatIcon = new ImageView(this);

        wechatIcon.setLayoutParams(iconParam);

        wechatIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "pay_wechat_icon.png"));
        wechatlayout.addView(wechatIcon);

        TextView wechatText = new TextView(this);

        wechatText.setLayoutParams(apParm);

        wechatText.setText("\u5fae\u4fe1\u652f\u4ed8");
        try {
            wechatText.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            wechatText.setTextColor(Color.parseColor("#333333"));
        }
        wechatText.setTextSize(18);
        wechatText.setGravity(Gravity.CENTER);

        wechatlayout.addView(wechatText);
        payListLayout.addView(wechatLayout);

        View holder2 = new View(this);
        holder2.setLayoutParams(tvParam);
        payListLayout.addView(holder2);

        privetixCoinLayout = new LinearLayout(this);

        privetixCoinLayout.setLayoutParams(alipayLayoutParams);

        privetixCoinLayout.setGravity(Gravity.CENTER);
        privetixCoinLayout.setBackground(shape);
        privetixCoinLayout.setOrientation(LinearLayout.HORIZONTAL);
        privetixCoinLayout.setVisibility(View.GONE);
        payListLayout.addView(privetixCoinLayout);

        LinearLayout coinLayout = new LinearLayout(this);
        coinLayout.setLayoutParams(layoutParams);
        coinLayout.setOrientation(LinearLayout.HORIZONTAL);
        coinLayout.setGravity(Gravity.CENTER_VERTICAL);
        privetixCoinLayout.addView(coinLayout);

        // Kept as a field because handler message 4 swaps its bitmap according to the balance
        // code.
        privetixCoinIcon = new ImageView(this);
        privetixCoinIcon.setLayoutParams(iconParam);

        privetixCoinIcon
                .setImageBitmap(AssetBitmapLoader.loadBitmap(this, "pay_privetix_icon.png"));
        coinLayout.addView(privetixCoinIcon);

        privetixCoinLabel = new TextView(this);

        privetixCoinLabel.setLayoutParams(apParm);

        privetixCoinLabel.setText("\u660e\u661f\u5e01\u652f\u4ed8");
        try {
            privetixCoinLabel.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            privetixCoinLabel.setTextColor(Color.parseColor("#333333"));
        }
        privetixCoinLabel.setTextSize(18);
        privetixCoinLabel.setGravity(Gravity.CENTER);

        coinLayout.addView(privetixCoinLabel);
        this.setContentView(scrollView);
    }

    /**
     * All four clickable views share this activity as their listener. The receiver is registered
     * with LocalBroadcastManager and has to be unregistered through the same manager, which
     * onDestroy does.
     */
    private void registerListeners() {
        cancelLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        privetixCoinLayout.setOnClickListener(this);

        payResultReceiver = new WxNativePayReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_basic_wx_native_pay_result");
        // WXPayEntryActivity sends the WeChat result inside this app, so only that sender reaches it.
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);
    }

    /**
     * Queries the order by orderId, sign and time and passes the reply on to the handler or to the
     * error path. Without a network it first switches to the error view and shows a toast.
     */
    private void fetchOrderInfo() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            showNetworkError();
            errorText.setVisibility(View.VISIBLE);
            payListLayout.setVisibility(View.GONE);
        }
        // The dialog is closed by dismissProgress, which the success and error callbacks both
        // call.
        progressDialog = ProgressDialog.show(this, "\u63d0\u793a", "\u6b63\u5728\u52a0\u8f7d...");
        HttpUtil.fetchAsync(orderQueryUrl + "&orderId=" + orderId + "&sign=" + sign + "&time=" + time,
                new ResultCallback() {

                    @Override
                    public void onSuccess(String result) {

                        dismissProgress();
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code");
                            // Code 0 posts three handler messages in the order 3, 2, 4: the order
                            // rows, the pay-type visibility and then the coin balance state.
                            if (code == 0) {

                                String orderInfo = json.optString("orderInfo");
                                String payTypes = json.optString("payType");
                                // optInt yields 0 when the field is missing, and handler message 4
                                // treats 0 as a sufficient balance.
                                int coin = json.optInt("payPrivetixPay");

                                uiHandler.sendMessage(uiHandler.obtainMessage(3, orderInfo));
                                uiHandler.sendMessage(uiHandler.obtainMessage(2, payTypes));
                                uiHandler.sendMessage(uiHandler.obtainMessage(4, coin));
                            } else {
                                // Any nonzero code records the error without finishing and
                                // switches to errorText; backing out then returns type -1 with
                                // this code.
                                String errorMsg = json.optString("msg");
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = "\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u5931\u8d25";
                                }

                                recordPayResult(code, errorMsg, null, false);
                                showMessage(errorMsg, true);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON only logs the stack trace. The dialog
                            // is already dismissed and payListLayout stays hidden.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures only show a toast. The error view is not shown and
                        // nothing is recorded, so a later back press reports a cancel.
                        showMessage(error, false);
                        dismissProgress();
                    }
                });
    }

    /**
     * Posts its work through runOnUiThread, so the HTTP and pay callbacks can call it from any
     * thread. With showError true it also hides payListLayout and reveals errorText.
     */
    private void showMessage(String message, boolean showError) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (showError) {
                    errorText.setVisibility(View.VISIBLE);
                    payListLayout.setVisibility(View.GONE);
                }
                Toast.makeText(APPayActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts to the UI thread. The null and isShowing checks make repeated calls harmless, for
     * example when a callback and onDestroy both dismiss the dialog.
     */
    private void dismissProgress() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        dismissProgress();
        wechatLayout.setEnabled(true);

        // A null data Intent stops here, with the row re-enabled and nothing recorded.
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("resultCode");
        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
            finishWithSuccess(APPayType.WX_WFT);
        } else {
            recordPayResult(2011, "\u672a\u652f\u4ed8", APPayType.WX_WFT, false);
        }
    }

    /**
     * Used only by the coin row; it calls payPriveTix rather than pay with a type code, and its
     * dialog cannot be cancelled with back.
     */
    private void startPay() {

        progressDialog = ProgressDialog.show(this, null, "\u6b63\u5728\u652f\u4ed8...");
        PayManager.payPriveTix(this, payParams, payCallback);
    }

    /**
     * Each pay row checks the network first and then disables itself so that repeated taps cannot
     * start a second attempt. payCallback.onPayResult, or onActivityResult for the wechat row,
     * enables the rows again.
     */
    @Override
    public void onClick(View view) {
        if (view == cancelLayout) {
            prepareResult();
            finish();
        } else if (view == alipayLayout) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showNetworkError();
                return;
            }
            alipayLayout.setEnabled(false);
            progressDialog = ProgressDialog.show(this, null, "\u6b63\u5728\u652f\u4ed8...");
            PayManager.pay(this, payParams, 20, payCallback);

        } else if (view == wechatLayout) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showNetworkError();
                return;
            }
            progressDialog = ProgressDialog.show(this, null, "\u6b63\u5728\u652f\u4ed8...");
            // Unlike the other pay dialogs, this one can be dismissed with back while the wechat
            // result is pending.
            progressDialog.setCancelable(true);
            wechatLayout.setEnabled(false);
            // wechatPayType71 was set by showPayTypes: 71 is sent whenever the server listed it,
            // and 70 otherwise.
            if (wechatPayType71) {
                PayManager.pay(this, payParams, 71, payCallback);
            } else {
                PayManager.pay(this, payParams, 70, payCallback);
            }

        } else if (view == privetixCoinLayout) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showNetworkError();
                return;
            }
            // Returns before the row is disabled, so the coin row stays tappable while the flag is
            // set.
            if (insufficientPrivetixBalance) {
                Toast.makeText(this, "\u660e\u661f\u5e01\u4e0d\u8db3", Toast.LENGTH_LONG).show();
                return;
            }
            privetixCoinLayout.setEnabled(false);
            startPay();
        }
    }

    /**
     * -100 serves as the not-set marker. If recordPayResult stored any other errorCode, that error
     * Intent is returned; otherwise a new Intent with type -2 signals a cancel. Example: a failed
     * attempt that stored code 5, followed by back, returns type -1 with errorCode 5.
     */
    private void prepareResult() {
        if (resultIntent.getIntExtra("errorCode", -100) != -100) {
            setResult(RESULT_OK, resultIntent);
            return;
        }
        Intent cancelIntent = new Intent();
        cancelIntent.putExtra("type", -2);
        setResult(RESULT_OK, cancelIntent);
    }

    private void showNetworkError() {
        Toast.makeText(this, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
    }

    /**
     * Overwrites the four extras on the shared resultIntent, so only the latest error survives.
     * With finish true it also sets the result and closes the screen, as the broadcast receiver
     * does. payType is null when called from fetchOrderInfo.
     */
    private void recordPayResult(int errorCode, String errorDetail, APPayType payType,
            boolean finish) {
        resultIntent.putExtra("type", -1);
        resultIntent.putExtra("errorCode", errorCode);
        resultIntent.putExtra("errorDetail", errorDetail);
        resultIntent.putExtra("payType", payType);

        if (finish) {
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }

    /**
     * Builds a new Intent rather than reusing resultIntent, so errors recorded by earlier attempts
     * are not reported along with the success.
     */
    private void finishWithSuccess(APPayType payType) {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("payType", payType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        dismissProgress();

        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        prepareResult();
        super.onBackPressed();
    }

    /**
     * Assigned in registerListeners and cleared in onDestroy after unregistering, so the null
     * check skips a second unregister.
     */
    private WxNativePayReceiver payResultReceiver;

    /**
     * Receives the local broadcast carrying the wechat native pay result.
     */
    private class WxNativePayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_basic_wx_native_pay_result".equals(intent.getAction())) {
                // A missing extra defaults to 1, which falls into the failure branch.
                int resultCode = intent.getIntExtra("wx_native_pay_result_code", 1);
                // 0 finishes with success, -2 records a cancel and any other code records a
                // failure. Both non-success cases close the screen at once with type -1.
                if (resultCode == 0) {
                    finishWithSuccess(APPayType.WX_Native);
                } else if (resultCode == -2) {
                    recordPayResult(-2, "\u53d6\u6d88\u652f\u4ed8", APPayType.WX_Native,
                            true);
                } else {
                    recordPayResult(resultCode, "\u652f\u4ed8\u5931\u8d25", APPayType.WX_Native, true);
                }
            }
        }
    }

}
