/*
 * Parcelable holder for a payment order's signature, order ID, channel, service ID and server
 * time, exposed as public fields. Its only declared constructor reads from a Parcel.
 */
package com.privetix.skeleton.module.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewPayOrderEntity implements Parcelable {

    //返回的签名
    public String sign;
    //支付订单号
    public String orderId;
    //支付方式
    public int fid;
    //业务ID
    public int serviceId;
    //服务器时间戳
    public long orderTime;

    /**
     * Reads two strings, two ints and a long in exactly the order writeToParcel writes them.
     */
    protected NewPayOrderEntity(Parcel in) {
        sign = in.readString();
        orderId = in.readString();
        fid = in.readInt();
        serviceId = in.readInt();
        orderTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the constructor shifts every later field on read.
        dest.writeString(sign);
        dest.writeString(orderId);
        dest.writeInt(fid);
        dest.writeInt(serviceId);
        dest.writeLong(orderTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewPayOrderEntity> CREATOR = new Creator<NewPayOrderEntity>() {
        @Override
        public NewPayOrderEntity createFromParcel(Parcel in) {
            return new NewPayOrderEntity(in);
        }

        @Override
        public NewPayOrderEntity[] newArray(int size) {
            return new NewPayOrderEntity[size];
        }
    };
}
