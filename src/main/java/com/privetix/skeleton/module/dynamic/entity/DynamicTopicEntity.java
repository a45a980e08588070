/*
 * Describes a feed topic with a selection flag and parcels it field by field: id, name, isSelected
 * as one byte, createTime and status. The Parcel constructor must read in the same order that
 * writeToParcel writes. A new field therefore has to be added at the same place in both.
 */
package com.privetix.skeleton.module.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic of the community feed.
 */
public class DynamicTopicEntity implements Parcelable {
    public int id;
    /**
     * Starts as an empty string, so a topic built with the no-args constructor has a non-null
     * name; the two-argument constructor can still set null.
     */
    public String name = "";
    public boolean isSelected;
    public String createTime;
    public int status;

    public DynamicTopicEntity() {
    }

    public DynamicTopicEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected DynamicTopicEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isSelected = in.readByte() != 0;
        createTime = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(createTime);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicTopicEntity> CREATOR = new Creator<DynamicTopicEntity>() {
        @Override
        public DynamicTopicEntity createFromParcel(Parcel in) {
            return new DynamicTopicEntity(in);
        }

        @Override
        public DynamicTopicEntity[] newArray(int size) {
            return new DynamicTopicEntity[size];
        }
    };
}
