/*
 * Holds a user's profile fields and moves them through an Android Parcel, including a nested
 * PortraitsBean with four string fields. writeToParcel and the Parcel constructor handle the
 * fields in one fixed sequence, and CREATOR calls that constructor. Adding or reordering a field
 * needs the same edit in both places, or every later field is read from the wrong bytes.
 */
package com.privetix.basiclibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataEntity implements Parcelable {

    public String id;
    public String bid;
    public String nickname;
    public int gender;
    public String status;
    public String province;
    public String city;
    public long birthday;
    public String createTime;
    public int fansNum;

    public int idolNum;
    public int collectNum;
    public int isHunter;
    public int isCertification;

    /** 是否有偏好*/
    public int isChooseLike;
    public String bidFormat;
    public PortraitsBean portraits;
    public int isBindMobile;

    /**
     * This is the outer class's only constructor, so instances come from CREATOR; it reads each
     * value in exactly the sequence writeToParcel wrote it, using readString, readInt or readLong
     * to match each field's type.
     */
    protected UserDataEntity(Parcel in) {
        id = in.readString();
        bid = in.readString();
        nickname = in.readString();
        gender = in.readInt();
        status = in.readString();
        province = in.readString();
        city = in.readString();
        birthday = in.readLong();
        createTime = in.readString();
        fansNum = in.readInt();
        idolNum = in.readInt();
        collectNum = in.readInt();
        isHunter = in.readInt();
        isCertification = in.readInt();
        isChooseLike = in.readInt();
        bidFormat = in.readString();
        // Reads the nested bean that writeParcelable wrote, which stores its class name first; the
        // PortraitsBean class loader resolves that name, and a portraits that was null when
        // written comes back as null.
        portraits = in.readParcelable(PortraitsBean.class.getClassLoader());
        isBindMobile = in.readInt();
    }

    public static final Creator<UserDataEntity> CREATOR = new Creator<UserDataEntity>() {
        @Override
        public UserDataEntity createFromParcel(Parcel in) {
            return new UserDataEntity(in);
        }

        @Override
        public UserDataEntity[] newArray(int size) {
            return new UserDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bid);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(status);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeLong(birthday);
        dest.writeString(createTime);
        dest.writeInt(fansNum);
        dest.writeInt(idolNum);
        dest.writeInt(collectNum);
        dest.writeInt(isHunter);
        dest.writeInt(isCertification);
        dest.writeInt(isChooseLike);
        dest.writeString(bidFormat);
        // The caller's flags are passed through to the nested bean's writeToParcel.
        dest.writeParcelable(portraits, flags);
        dest.writeInt(isBindMobile);
    }

    /**
     * Nested parcelable bean; writeToParcel and its Parcel constructor handle its four strings in
     * declaration order.
     */
    public static class PortraitsBean implements Parcelable {

        public String normal_40;
        public String normal_80;
        public String normal_140;
        public String normal_500;

        /**
         * Public no-argument constructor lets the bean be created empty outside of parceling,
         * which the outer class has no way to do.
         */
        public PortraitsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.normal_40);
            dest.writeString(this.normal_80);
            dest.writeString(this.normal_140);
            dest.writeString(this.normal_500);
        }

        protected PortraitsBean(Parcel in) {
            this.normal_40 = in.readString();
            this.normal_80 = in.readString();
            this.normal_140 = in.readString();
            this.normal_500 = in.readString();
        }

        public static final Creator<PortraitsBean> CREATOR = new Creator<PortraitsBean>() {
            @Override
            public PortraitsBean createFromParcel(Parcel source) {
                return new PortraitsBean(source);
            }

            @Override
            public PortraitsBean[] newArray(int size) {
                return new PortraitsBean[size];
            }
        };
    }
}
