/*
 * Describes a top-up order, covering who pays, who is credited, the channel, the amounts, the
 * status and the times. It moves across Android components as a Parcelable, both on its own and
 * nested inside LieYouTopUpEntity. Fields are filled through setters after the no-argument
 * constructor, or restored by the Parcel constructor, which reads in the order writeToParcel
 * writes. The two times are boxed Long, so an absent time stays null. Amounts and the channel are
 * primitive int and default to 0.
 */
package com.privetix.skeleton.module.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TopUpOrderEntity implements Parcelable{
    /**
     * SDK内部订单ID
     */
    private String id;
    /**
     * 付款人ID
     */
    private String payBid;
    /**
     * 收款人ID
     */
    private String toBid;
    /**
     * 支付渠道ID
     */
    private int payType;
    /**
     * 第三方平台订单ID
     */
    private String thirdId;
    /**
     * SDK支付中心ID
     */
    private String payCenterId;
    /**
     * 支付时间
     */
    private Long payTime;
    /**
     * 订单状态
     */
    private String status;
    /**
     * 充值的币数
     */
    private int chargeMoney;
    /**
     * 支付的金额
     */
    private int payMoney;
    /**
     * 订单提交时间
     */
    private Long orderTime;
    /**
     * 格式化后的payMoney
     */
    private String payMoneyFormat;
    /**
     * 格式化后的chargeMoney
     */
    private String chargeMoneyFormat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayBid() {
        return payBid;
    }

    public void setPayBid(String payBid) {
        this.payBid = payBid;
    }

    public String getToBid() {
        return toBid;
    }

    public void setToBid(String toBid) {
        this.toBid = toBid;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getPayCenterId() {
        return payCenterId;
    }

    public void setPayCenterId(String payCenterId) {
        this.payCenterId = payCenterId;
    }

    /**
     * Returns null when no pay time was set, so unboxing the result into a long would throw
     * NullPointerException.
     */
    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Defaults to 0 when never set, which cannot be told apart from a real zero.
     */
    public int getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Null when unset; unboxing it carries the same risk as getPayTime.
     */
    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayMoneyFormat() {
        return payMoneyFormat;
    }

    public void setPayMoneyFormat(String payMoneyFormat) {
        this.payMoneyFormat = payMoneyFormat;
    }

    public String getChargeMoneyFormat() {
        return chargeMoneyFormat;
    }

    public void setChargeMoneyFormat(String chargeMoneyFormat) {
        this.chargeMoneyFormat = chargeMoneyFormat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: three strings, an int, two strings, payTime, a string, two ints, orderTime, two
        // strings; the Parcel constructor reads the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.payBid);
        dest.writeString(this.toBid);
        dest.writeInt(this.payType);
        dest.writeString(this.thirdId);
        dest.writeString(this.payCenterId);
        // writeValue records a type tag before the value, so a null Long is kept as null instead
        // of throwing, as writeLong would on an unboxed null.
        dest.writeValue(this.payTime);
        dest.writeString(this.status);
        dest.writeInt(this.chargeMoney);
        dest.writeInt(this.payMoney);
        dest.writeValue(this.orderTime);
        dest.writeString(this.payMoneyFormat);
        dest.writeString(this.chargeMoneyFormat);
    }

    /**
     * Leaves every reference field null and every int 0 until a setter runs.
     */
    public TopUpOrderEntity() {
    }

    protected TopUpOrderEntity(Parcel in) {
        this.id = in.readString();
        this.payBid = in.readString();
        this.toBid = in.readString();
        this.payType = in.readInt();
        this.thirdId = in.readString();
        this.payCenterId = in.readString();
        // readValue returns the tagged value, or null if null was written; the cast holds because
        // writeValue wrote either a Long or null.
        this.payTime = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readString();
        this.chargeMoney = in.readInt();
        this.payMoney = in.readInt();
        this.orderTime = (Long) in.readValue(Long.class.getClassLoader());
        this.payMoneyFormat = in.readString();
        this.chargeMoneyFormat = in.readString();
    }

    /**
     * readParcelable in LieYouTopUpEntity finds this field to rebuild the nested order.
     */
    public static final Parcelable.Creator<TopUpOrderEntity> CREATOR = new Parcelable.Creator<TopUpOrderEntity>() {
        @Override
        public TopUpOrderEntity createFromParcel(Parcel source) {
            return new TopUpOrderEntity(source);
        }

        @Override
        public TopUpOrderEntity[] newArray(int size) {
            return new TopUpOrderEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
