/*
 * Holds a top-up order together with its pay center ID and signature, and lets the three travel
 * between Android components as a Parcelable. The nested order is written as its own Parcelable,
 * so TopUpOrderEntity's parcel layout is embedded inside this one.
 */
package com.privetix.skeleton.module.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LieYouTopUpEntity implements Parcelable {

    /**
     * SDK统一生成充值订单号返回的结构
     */
    private TopUpOrderEntity order;
    /**
     * SDK支付中心ID
     */
    private String payCenterId;
    /**
     * 签名
     */
    private String sign;

    public TopUpOrderEntity getOrder() {
        return order;
    }

    public void setOrder(TopUpOrderEntity order) {
        this.order = order;
    }

    public String getPayCenterId() {
        return payCenterId;
    }

    public void setPayCenterId(String payCenterId) {
        this.payCenterId = payCenterId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: order, payCenterId, sign.
        dest.writeParcelable(this.order, flags);
        dest.writeString(this.payCenterId);
        dest.writeString(this.sign);
    }

    public LieYouTopUpEntity() {
    }

    protected LieYouTopUpEntity(Parcel in) {
        // TopUpOrderEntity's class loader lets the nested Parcelable's class be found; a null
        // order written by writeParcelable reads back as null.
        order = in.readParcelable(TopUpOrderEntity.class.getClassLoader());
        payCenterId = in.readString();
        sign = in.readString();
    }

    public static final Parcelable.Creator<LieYouTopUpEntity> CREATOR = new Parcelable.Creator<LieYouTopUpEntity>() {
        @Override
        public LieYouTopUpEntity createFromParcel(Parcel source) {
            return new LieYouTopUpEntity(source);
        }

        @Override
        public LieYouTopUpEntity[] newArray(int size) {
            return new LieYouTopUpEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
