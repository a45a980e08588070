/*
 * A profession tag that can travel in a Bundle or Intent through Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order and types: tagId, tagName, type,
 * isSelected as one byte, then icon. Otherwise a read gets shifted values. The local isSelected
 * flag travels too, so a tag list passed to another screen keeps its picks.
 */
package com.privetix.skeleton.module.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profession tag.
 */
public class TagEntity implements Parcelable {
    public int tagId;
    public String tagName;
    /**
     * -10 marks a highlighted tag.
     */
    public int type;
    /** Picked in a tag list (local state). */
    public boolean isSelected;
    /** A platform tag's icon url. */
    public String icon;

    /**
     * Leaves every field at its default: ints 0, strings null, isSelected false.
     */
    public TagEntity() {
    }

    /**
     * icon stays null and isSelected false.
     */
    public TagEntity(int tagId, String tagName, int type) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.type = type;
    }

    public TagEntity(int tagId, String tagName, int type, String icon, boolean isSelected) {
        this(tagId, tagName, type);
        this.icon = icon;
        this.isSelected = isSelected;
    }

    protected TagEntity(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
        type = in.readInt();
        // The flag was written as one byte, 1 for true, so any non-zero byte reads as true.
        isSelected = in.readByte() != 0;
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeInt(type);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by its exact name CREATOR to rebuild single tags and arrays of
     * them.
     */
    public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel in) {
            return new TagEntity(in);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };
}
