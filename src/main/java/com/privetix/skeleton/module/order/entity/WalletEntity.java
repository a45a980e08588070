/*
 * Holds a wallet amount both as an int and as a display string and passes it between screens as a
 * Parcelable. Both fields are filled only by the Parcel constructor.
 */
package com.privetix.skeleton.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wallet side of a service payment.
 */
public class WalletEntity implements Parcelable {
    private int money;
    private String moneyFormat;

    /**
     * Leaves money at 0 and moneyFormat null.
     */
    public WalletEntity() {
    }

    /**
     * Reads money, then moneyFormat, the same order writeToParcel writes them; changing the order
     * on only one side breaks the round trip.
     */
    protected WalletEntity(Parcel in) {
        money = in.readInt();
        moneyFormat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(money);
        dest.writeString(moneyFormat);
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

    public int getMoney() {
        return money;
    }

    public String getMoneyFormat() {
        return moneyFormat;
    }
}
