/*
 * Bundles a login response for an Android Parcel: an access token entity, a list of user entities,
 * a string, login info and a new-user flag. Nested entities go through their own writeToParcel and
 * CREATOR, so each of them must keep its read and write sequences matched for this one to decode.
 */
package com.privetix.basiclibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserLoginEntity implements Parcelable {
    public AccessTokenDataEntity accessTokenData;
    public List<UserDataEntity> userData;
    public String itk;
    public UserLoginInfoEntity logingInfo;
    /**是否是新用户*/
    public int isNewUser;

    protected UserLoginEntity(Parcel in) {
        accessTokenData = in.readParcelable(AccessTokenDataEntity.class.getClassLoader());
        // Pairs with writeTypedList, which writes the count before the elements; each element is
        // rebuilt through UserDataEntity.CREATOR, and a list written as null is read back as null.
        userData = in.createTypedArrayList(UserDataEntity.CREATOR);
        itk = in.readString();
        logingInfo = in.readParcelable(UserLoginInfoEntity.class.getClassLoader());
        isNewUser = in.readInt();
    }

    public static final Creator<UserLoginEntity> CREATOR = new Creator<UserLoginEntity>() {
        @Override
        public UserLoginEntity createFromParcel(Parcel in) {
            return new UserLoginEntity(in);
        }

        @Override
        public UserLoginEntity[] newArray(int size) {
            return new UserLoginEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessTokenData, flags);
        dest.writeTypedList(userData);
        dest.writeString(itk);
        dest.writeParcelable(logingInfo, flags);
        dest.writeInt(isNewUser);
    }
}
