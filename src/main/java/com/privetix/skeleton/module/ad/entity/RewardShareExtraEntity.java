/*
 * A Parcelable holder for share details with no fields, so parceling moves no data; CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share details of a reward ad (the JSON key shareExtra).
 */
public class RewardShareExtraEntity implements Parcelable {

    public RewardShareExtraEntity() {
    }

    /**
     * Reads must follow the order writeToParcel writes in; a field added to one must be added to
     * the other at the same place.
     */
    protected RewardShareExtraEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardShareExtraEntity> CREATOR = new Creator<RewardShareExtraEntity>() {
        @Override
        public RewardShareExtraEntity createFromParcel(Parcel in) {
            return new RewardShareExtraEntity(in);
        }

        @Override
        public RewardShareExtraEntity[] newArray(int size) {
            return new RewardShareExtraEntity[size];
        }
    };
}
