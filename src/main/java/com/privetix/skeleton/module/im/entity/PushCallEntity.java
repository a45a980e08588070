/*
 * Holds an incoming call push: the current and creation times, the user, the order and a token,
 * exposed through getters only. The Parcel constructor reads the fields in the order writeToParcel
 * writes them: nowTime, createTime, user, order, token.
 */
package com.privetix.skeleton.module.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.module.order.entity.OrderEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

public class PushCallEntity implements Parcelable {
    /**
     * These fields are package-private with no setters, so apart from the Parcel constructor only
     * code in this package can assign them.
     */
    long nowTime;
    long createTime;

    BaseUserInfo user;
    OrderEntity order;

    String token;


    protected PushCallEntity(Parcel in) {
        nowTime = in.readLong();
        createTime = in.readLong();
        // Each nested object is read with its own class loader; one written as null reads back as
        // null.
        user = in.readParcelable(BaseUserInfo.class.getClassLoader());
        order = in.readParcelable(OrderEntity.class.getClassLoader());
        token = in.readString();
    }

    public static final Creator<PushCallEntity> CREATOR = new Creator<PushCallEntity>() {
        @Override
        public PushCallEntity createFromParcel(Parcel in) {
            return new PushCallEntity(in);
        }

        @Override
        public PushCallEntity[] newArray(int size) {
            return new PushCallEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(nowTime);
        dest.writeLong(createTime);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(order, flags);
        dest.writeString(token);
    }

    public long getNowTime() {
        return nowTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public OrderEntity getOrder() {
        return order;
    }

    public String getToken() {
        return token;
    }

    public PushCallEntity() {
    }
}
