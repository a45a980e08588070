/*
 * Carries an access token string and its expiry number through an Android Parcel, with CREATOR
 * rebuilding instances through the protected Parcel constructor.
 */
package com.privetix.basiclibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessTokenDataEntity implements Parcelable {

    public String accessToken;
    public long expireTime;

    /**
     * Reads the string before the long, the same order writeToParcel writes them; reversing one
     * order without the other misreads both values.
     */
    protected AccessTokenDataEntity(Parcel in) {
        accessToken = in.readString();
        expireTime = in.readLong();
    }

    public static final Creator<AccessTokenDataEntity> CREATOR = new Creator<AccessTokenDataEntity>() {
        @Override
        public AccessTokenDataEntity createFromParcel(Parcel in) {
            return new AccessTokenDataEntity(in);
        }

        @Override
        public AccessTokenDataEntity[] newArray(int size) {
            return new AccessTokenDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeLong(expireTime);
    }
}
