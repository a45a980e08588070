package com.privetix.skeleton.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user side of a service payment.
 */
public class OrderUserEntity implements Parcelable {

    public OrderUserEntity() {
    }

    protected OrderUserEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderUserEntity> CREATOR = new Creator<OrderUserEntity>() {
        @Override
        public OrderUserEntity createFromParcel(Parcel in) {
            return new OrderUserEntity(in);
        }

        @Override
        public OrderUserEntity[] newArray(int size) {
            return new OrderUserEntity[size];
        }
    };
}
