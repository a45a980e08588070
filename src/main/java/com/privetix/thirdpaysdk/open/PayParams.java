/*
 * Carries the settings for one payment: an order id, sign and time, an integer switch for each pay
 * channel, colour strings for the pay screen, a goods title, an account and a flag for the StarBi
 * option. fromBundle builds an instance from an Android Bundle using fixed string keys. The rest
 * are plain getters and setters with no checks, so any value, null included, is stored as given.
 */
package com.privetix.thirdpaysdk.open;

import android.os.Bundle;

public class PayParams {
    /**
     * These three switches are ints rather than booleans; fromBundle leaves each at 0 when its key
     * is missing, and this class attaches no meaning to any value.
     */
    private int privetixPay; //是否开启爱拍支付
    private int alipay; //是否开启支付宝支付
    private int wxPay; //是否开启微信支付
    private String orderId;
    private String sign;
    /**
     * Read with Bundle.getLong, so it is 0 when the "time" key is absent.
     */
    private long time;

    /**
     * Colour values are kept as raw strings; nothing here parses or checks their format, and each
     * is null when its key is missing from the Bundle.
     */
    private String titleTextColor;//标题字体颜色
    private String rootLayoutColor;//整体背景色
    private String titleLayoutColor;//标题背景色
    private String detailLayoutColor;//“支付金额”背景色
    private String contentTextColor;//“支付金额”字体颜色
    private String lineLayoutColor;//”支付方式“上面分隔线的颜色
    private String payMethodTextColor;//”支付方式“字体颜色
    private String moneyTotalTextColor;//”共XXXXX币“字体颜色
    private String wxAppId;
    private String goodsTitle; //商品标题
    private String account;

    /**
     * False unless the Bundle holds "isShowStarBiPay" as a boolean true.
     */
    private boolean showStarBiPay; //是否显示星币支付

    public static PayParams fromBundle(Bundle bundle){

        // A null Bundle yields null rather than an empty PayParams, so callers must check the
        // result before use.
        if (bundle == null){
            return null;
        }

        // Each field is read by a fixed key, and Bundle getters fall back to a default for a
        // missing key: null for a string, 0 for an int or long, and false for a boolean. A partly
        // filled Bundle therefore still yields a complete object carrying those defaults.
        PayParams params = new PayParams();
        params.setOrderId(bundle.getString("orderId"));
        params.setSign(bundle.getString("sign"));
        // Bundle does not convert types, so a value stored with putInt under "time" is read back
        // here as 0.
        params.setTime(bundle.getLong("time"));
        // Bundle keys carry an "is" prefix (isPrivetixPay, isAlipay, isWxPay) unlike the field names,
        // so the sender must use exactly these keys.
        params.setPrivetixPay(bundle.getInt("isPrivetixPay"));
        params.setAlipay(bundle.getInt("isAlipay"));
        params.setWxPay(bundle.getInt("isWxPay"));
        params.setTitleTextColor(bundle.getString("titleTextColor"));
        params.setTitleLayoutColor(bundle.getString("titleLayoutColor"));
        params.setRootLayoutColor(bundle.getString("rootLayoutColor"));
        params.setDetailLayoutColor(bundle.getString("detailLayoutColor"));
        params.setContentTextColor(bundle.getString("contentTextColor"));
        params.setLineLayoutColor(bundle.getString("lineLayoutColor"));
        params.setPayMethodTextColor(bundle.getString("payMethodTextColor"));
        params.setMoneyTotalTextColor(bundle.getString("moneyTotalTextColor"));
        params.setGoodsTitle(bundle.getString("goodsTitle"));
        params.setWxAppId(bundle.getString("wxAppId"));
        params.setAccount(bundle.getString("account"));
        // The key is "isShowStarBiPay", not the field name; the value must be stored as a boolean
        // to be read.
        params.setShowStarBiPay(bundle.getBoolean("isShowStarBiPay"));
        return params;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWxPay(int wxPay) {
        this.wxPay = wxPay;
    }

    public int getPrivetixPay() {
        return privetixPay;
    }

    public int getAlipay() {
        return alipay;
    }

    public int getWxPay() {
        return wxPay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public void setPrivetixPay(int privetixPay) {
        this.privetixPay = privetixPay;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getTitleLayoutColor() {
        return titleLayoutColor;
    }

    public void setTitleLayoutColor(String titleLayoutColor) {
        this.titleLayoutColor = titleLayoutColor;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getRootLayoutColor() {
        return rootLayoutColor;
    }

    public void setRootLayoutColor(String rootLayoutColor) {
        this.rootLayoutColor = rootLayoutColor;
    }

    public String getPayMethodTextColor() {
        return payMethodTextColor;
    }

    public void setPayMethodTextColor(String payMethodTextColor) {
        this.payMethodTextColor = payMethodTextColor;
    }

    public String getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(String contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public String getDetailLayoutColor() {
        return detailLayoutColor;
    }

    public void setDetailLayoutColor(String detailLayoutColor) {
        this.detailLayoutColor = detailLayoutColor;
    }

    public String getLineLayoutColor() {
        return lineLayoutColor;
    }

    public void setLineLayoutColor(String lineLayoutColor) {
        this.lineLayoutColor = lineLayoutColor;
    }

    public String getMoneyTotalTextColor() {
        return moneyTotalTextColor;
    }

    public void setMoneyTotalTextColor(String moneyTotalTextColor) {
        this.moneyTotalTextColor = moneyTotalTextColor;
    }

    private void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setShowStarBiPay(boolean showStarBiPay) {
        this.showStarBiPay = showStarBiPay;
    }

    public boolean isShowStarBiPay() {
        return showStarBiPay;
    }
}
