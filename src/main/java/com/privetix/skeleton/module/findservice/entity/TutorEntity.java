package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tutor's details, as held by a user's info.
 */
public class TutorEntity implements Parcelable {

    public TutorEntity() {
    }

    protected TutorEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorEntity> CREATOR = new Creator<TutorEntity>() {
        @Override
        public TutorEntity createFromParcel(Parcel in) {
            return new TutorEntity(in);
        }

        @Override
        public TutorEntity[] newArray(int size) {
            return new TutorEntity[size];
        }
    };
}
