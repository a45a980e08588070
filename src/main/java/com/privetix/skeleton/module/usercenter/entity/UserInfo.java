/*
 * Bundles a user's base profile, tutor data, new-user flag, access token and mobile number, and
 * moves them between Android components as a Parcelable. The nested BaseUserInfo and TutorEntity
 * are written with writeParcelable and read back with their own class loaders, so either may come
 * back null. Instances sort by the base profile's lastLoginTime, newest first.
 */
package com.privetix.skeleton.module.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.module.findservice.entity.TutorEntity;

public class UserInfo implements Parcelable, Comparable<UserInfo> {
    /**
     * 基础信息
     */
    public BaseUserInfo user;
    /**
     * 教练信息
     */
    public TutorEntity tutor;
    /**
     * 是否新用户
     */
    public int isNewUser;
    /**
     * accessToken
     */
    public String accessToken;
    /**
     * 手机号
     */
    public String mobile;



    /**
     * Reads in the same order writeToParcel writes: user, tutor, isNewUser, accessToken, mobile.
     */
    protected UserInfo(Parcel in) {
        this.user = in.readParcelable(BaseUserInfo.class.getClassLoader());
        this.tutor = in.readParcelable(TutorEntity.class.getClassLoader());
        this.isNewUser = in.readInt();
        this.accessToken = in.readString();
        this.mobile = in.readString();
    }

    public UserInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.tutor, flags);
        dest.writeInt(this.isNewUser);
        dest.writeString(this.accessToken);
        dest.writeString(this.mobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * 按最后登录时间倒序
     */
    @Override
    public int compareTo(UserInfo o) {
        // Arguments are swapped to sort in descending order: with o at 200 and this at 100,
        // Long.compare(200, 100) is positive, so this sorts after o. Both user fields must be
        // non-null, or a NullPointerException is thrown.
        return Long.compare(o.user.lastLoginTime, user.lastLoginTime);
    }
}
