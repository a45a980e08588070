package com.privetix.skeleton.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order, as carried by calls and push calls.
 */
public class OrderEntity implements Parcelable {

    public OrderEntity() {
    }

    protected OrderEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
