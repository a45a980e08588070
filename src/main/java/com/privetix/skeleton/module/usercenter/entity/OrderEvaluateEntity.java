/*
 * Holds one order evaluation record and moves it between Android components as a Parcelable. The
 * Parcel constructor reads the eleven fields in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor. Only this protected Parcel constructor is
 * declared, so code outside the package and subclasses gets instances only from a Parcel through
 * CREATOR.
 */
package com.privetix.skeleton.module.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderEvaluateEntity implements Parcelable {

    public int id;
    public int orderId;
    public String bid;
    public String hunterBid;
    public int orderType;
    public String details;
    public int orderStar;
    public long createTime;
    public long operateTime;
    public String operator;
    public int status;

    /**
     * The read sequence is int, int, string, string, int, string, int, long, long, string, int;
     * any mismatch with writeToParcel shifts every following field.
     */
    protected OrderEvaluateEntity(Parcel in) {
        this.id = in.readInt();
        this.orderId = in.readInt();
        this.bid = in.readString();
        this.hunterBid = in.readString();
        this.orderType = in.readInt();
        this.details = in.readString();
        this.orderStar = in.readInt();
        this.createTime = in.readLong();
        this.operateTime = in.readLong();
        this.operator = in.readString();
        this.status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.orderId);
        dest.writeString(this.bid);
        dest.writeString(this.hunterBid);
        dest.writeInt(this.orderType);
        dest.writeString(this.details);
        dest.writeInt(this.orderStar);
        dest.writeLong(this.createTime);
        dest.writeLong(this.operateTime);
        dest.writeString(this.operator);
        dest.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderEvaluateEntity> CREATOR = new Creator<OrderEvaluateEntity>() {
        @Override
        public OrderEvaluateEntity createFromParcel(Parcel in) {
            return new OrderEvaluateEntity(in);
        }

        @Override
        public OrderEvaluateEntity[] newArray(int size) {
            return new OrderEvaluateEntity[size];
        }
    };
}
