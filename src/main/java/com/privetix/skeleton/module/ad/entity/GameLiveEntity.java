/*
 * Parcelable holder for one int, anchorId, which is 0 until set. The parcel carries only that int,
 * written and read back in a single step.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameLiveEntity implements Parcelable {
    private int anchorId;

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.anchorId);
    }

    public GameLiveEntity() {
    }

    protected GameLiveEntity(Parcel in) {
        this.anchorId = in.readInt();
    }

    /**
     * Used by Parcel, including CommonOpenValueEntity's readParcelable, to rebuild instances.
     */
    public static final Creator<GameLiveEntity> CREATOR = new Creator<GameLiveEntity>() {
        @Override
        public GameLiveEntity createFromParcel(Parcel source) {
            return new GameLiveEntity(source);
        }

        @Override
        public GameLiveEntity[] newArray(int size) {
            return new GameLiveEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
