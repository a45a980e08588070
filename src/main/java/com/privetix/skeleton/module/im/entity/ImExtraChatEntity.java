/*
 * Holds a chat entry's id, name, description, icon and attached ActionInfo as public fields and
 * parcels them in that order.
 */
package com.privetix.skeleton.module.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImExtraChatEntity implements Parcelable {

    public String talkId;
    public String name;
    public String desc;
    public String icon;
    /**
     * May be null: writeParcelable writes a null marker and readParcelable then returns null.
     */
    public ActionInfo info;


    public ImExtraChatEntity() {
    }


    /**
     * Reads in the same order writeToParcel writes.
     */
    protected ImExtraChatEntity(Parcel in) {
        this.talkId = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.icon = in.readString();
        // ActionInfo parcels only its action code, so info comes back with its action set but its
        // data null.
        this.info = in.readParcelable(ActionInfo.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.talkId);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.icon);
        dest.writeParcelable(this.info,flags);
    }


    public static final Parcelable.Creator<ImExtraChatEntity> CREATOR = new Parcelable.Creator<ImExtraChatEntity>() {
        @Override
        public ImExtraChatEntity createFromParcel(Parcel source) {
            return new ImExtraChatEntity(source);
        }

        @Override
        public ImExtraChatEntity[] newArray(int size) {
            return new ImExtraChatEntity[size];
        }
    };
}
