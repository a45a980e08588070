/*
 * Wraps the user's PortraitsEntity so it can travel as a Parcelable. The portrait is set only by
 * the Parcel constructor and read through getPortraits.
 */
package com.privetix.skeleton.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;

/**
 * The user side of a service payment.
 */
public class OrderUserEntity implements Parcelable {
    private PortraitsEntity portraits;

    public OrderUserEntity() {
    }

    protected OrderUserEntity(Parcel in) {
        // Uses PortraitsEntity's class loader so the class of the nested Parcelable can be found;
        // a null portrait written by writeParcelable reads back as null.
        portraits = in.readParcelable(PortraitsEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested Parcelable with its class name, passing on the same flags this method
        // received.
        dest.writeParcelable(portraits, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild the entity, and arrays of it, from a Parcel.
     */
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

    public PortraitsEntity getPortraits() {
        return portraits;
    }
}
