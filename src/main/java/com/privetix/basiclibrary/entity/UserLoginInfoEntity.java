/*
 * Carries four strings about a login, namely device, channel, phone model and creation time,
 * through an Android Parcel, with CREATOR rebuilding instances from the protected constructor.
 */
package com.privetix.basiclibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLoginInfoEntity implements Parcelable {

    public String device;
    /** 登录渠道*/
    public String loginModel;

    public String phoneModel;
    public String createTime;

    /**
     * Reads the four strings in the same order writeToParcel writes them; since all are strings,
     * swapping two lines here would swap their values without raising any error.
     */
    protected UserLoginInfoEntity(Parcel in) {
        device = in.readString();
        loginModel = in.readString();
        phoneModel = in.readString();
        createTime = in.readString();
    }

    public static final Creator<UserLoginInfoEntity> CREATOR = new Creator<UserLoginInfoEntity>() {
        @Override
        public UserLoginInfoEntity createFromParcel(Parcel in) {
            return new UserLoginInfoEntity(in);
        }

        @Override
        public UserLoginInfoEntity[] newArray(int size) {
            return new UserLoginInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device);
        dest.writeString(loginModel);
        dest.writeString(phoneModel);
        dest.writeString(createTime);
    }
}
