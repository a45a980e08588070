/*
 * Holds a tutor's details and parcels only part of them, by hand. It writes authentication, then a
 * 1 or 0 marker, then x2 and x3 of tutorTypeFormat when the marker is 1. The Parcel constructor
 * reads in that exact order. Fields that are not written, such as acceptStatus, intro and extra,
 * come back at 0 or null after a parcel round trip.
 */
package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tutor's details, as held by a user's info.
 */
public class TutorEntity implements Parcelable {
    /**
     * The tutor's certified description; it may hold line breaks.
     */
    public String authentication;
    /**
     * Badge images of the tutor type, by size.
     */
    public TutorTypeFormat tutorTypeFormat;

    /** 1 when the tutor takes orders; the tutor intro. (Not parcelled.) */
    public int acceptStatus;
    public String intro;
    /** Extra counts from the server; rowCount is the number of new evaluations. */
    public Extra extra;

    public TutorEntity() {
    }

    protected TutorEntity(Parcel in) {
        this.authentication = in.readString();
        // The marker lets a null tutorTypeFormat survive the parcel: 0 leaves it null, and 1
        // rebuilds it and reads its two strings.
        if (in.readInt() == 1) {
            this.tutorTypeFormat = new TutorTypeFormat();
            this.tutorTypeFormat.x2 = in.readString();
            this.tutorTypeFormat.x3 = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authentication);
        dest.writeInt(tutorTypeFormat != null ? 1 : 0);
        if (tutorTypeFormat != null) {
            dest.writeString(tutorTypeFormat.x2);
            dest.writeString(tutorTypeFormat.x3);
        }
    }

    public static class Extra {
        /**
         * Stays 0 when the server sends no extra counts, and extra itself is then null.
         */
        public int rowCount;
    }

    public static class TutorTypeFormat {
        public String x2;
        public String x3;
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
