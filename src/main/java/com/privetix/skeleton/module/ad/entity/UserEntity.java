/*
 * Parcelable user summary with an int bid, a nickname, a picture string and an int fans count,
 * each with a plain getter and setter. CommonOpenValueEntity nests it through writeParcelable, so
 * this class's writeToParcel and Parcel constructor must agree on order.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserEntity implements Parcelable {
    private int bid;
    private String nickname;
    private String userPic;
    private int fansCount;

    /**
     * Empty instance: bid and fansCount 0, strings null.
     */
    public UserEntity() {

    }

    public int getBid() {
        return bid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is bid, nickname, userPic, fansCount (int, string, string, int); the Parcel
        // constructor reads the same sequence.
        dest.writeInt(this.bid);
        dest.writeString(this.nickname);
        dest.writeString(this.userPic);
        dest.writeInt(this.fansCount);
    }

    protected UserEntity(Parcel in) {
        this.bid = in.readInt();
        this.nickname = in.readString();
        this.userPic = in.readString();
        this.fansCount = in.readInt();
    }

    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
