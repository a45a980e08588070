package com.privetix.skeleton.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wallet side of a service payment.
 */
public class WalletEntity implements Parcelable {

    public WalletEntity() {
    }

    protected WalletEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WalletEntity> CREATOR = new Creator<WalletEntity>() {
        @Override
        public WalletEntity createFromParcel(Parcel in) {
            return new WalletEntity(in);
        }

        @Override
        public WalletEntity[] newArray(int size) {
            return new WalletEntity[size];
        }
    };
}
