/*
 * Holds seven portrait links for one user, one per size from normal_40 to normal_1000, and parcels
 * them in ascending size order. getPortrait picks a link by a level from 1 to 7 and falls back to
 * smaller sizes when the requested one is empty; BaseUserInfo.getPortraitUrl repeats the same
 * lookup on its portraits field.
 */
package com.privetix.skeleton.module.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PortraitsEntity implements Parcelable {
    /**
     * Each size starts as "", so a new object yields empty rather than null links; after
     * unparceling a size may be null if null was written, and TextUtils.isEmpty treats both the
     * same way.
     */
    public String normal_40 = "";
    public String normal_80 = "";
    public String normal_140 = "";
    public String normal_160 = "";
    public String normal_220 = "";
    public String normal_500 = "";
    public String normal_1000 = "";

    public PortraitsEntity() {
    }

    /**
     * Reads the seven strings in the same ascending order writeToParcel writes them.
     */
    protected PortraitsEntity(Parcel in) {
        this.normal_40 = in.readString();
        this.normal_80 = in.readString();
        this.normal_140 = in.readString();
        this.normal_160 = in.readString();
        this.normal_220 = in.readString();
        this.normal_500 = in.readString();
        this.normal_1000 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.normal_40);
        dest.writeString(this.normal_80);
        dest.writeString(this.normal_140);
        dest.writeString(this.normal_160);
        dest.writeString(this.normal_220);
        dest.writeString(this.normal_500);
        dest.writeString(this.normal_1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PortraitsEntity> CREATOR = new Creator<PortraitsEntity>() {
        @Override
        public PortraitsEntity createFromParcel(Parcel in) {
            return new PortraitsEntity(in);
        }

        @Override
        public PortraitsEntity[] newArray(int size) {
            return new PortraitsEntity[size];
        }
    };

    /**
     * Clamps level into 1..7, so level 0 becomes 1 and level 10 becomes 7, then walks down from
     * that size. Example: level 4 with normal_160 empty and normal_140 set returns normal_140; if
     * normal_160, normal_140, normal_80 and normal_40 are all empty it returns "" even when larger
     * sizes are set.
     */
    public String getPortrait(int level) {
        level = Math.max(1, level);
        level = Math.min(level, 7);
        // falls through to smaller sizes when the requested one is empty
        switch (level) {
            // Level 7 maps to normal_1000, 6 to normal_500, 5 to normal_220, 4 to normal_160, 3 to
            // normal_140, 2 to normal_80 and 1 to normal_40.
            case 7:
                if (!TextUtils.isEmpty(normal_1000)) {
                    return normal_1000;
                }
            case 6:
                if (!TextUtils.isEmpty(normal_500)) {
                    return normal_500;
                }
            case 5:
                if (!TextUtils.isEmpty(normal_220)) {
                    return normal_220;
                }
            case 4:
                if (!TextUtils.isEmpty(normal_160)) {
                    return normal_160;
                }
            case 3:
                if (!TextUtils.isEmpty(normal_140)) {
                    return normal_140;
                }
            case 2:
                if (!TextUtils.isEmpty(normal_80)) {
                    return normal_80;
                }
            case 1:
                if (!TextUtils.isEmpty(normal_40)) {
                    return normal_40;
                }
                break;
            default:
                break;
        }
        return "";
    }
}
