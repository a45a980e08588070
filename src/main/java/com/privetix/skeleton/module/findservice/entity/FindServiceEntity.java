/*
 * Wraps one public string so it can be passed between Android components as a Parcelable.
 */
package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FindServiceEntity implements Parcelable {
    public String testString;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testString);
    }

    /**
     * The only constructor reads from a Parcel, so code outside this package and its subclasses
     * gets instances through CREATOR.
     */
    protected FindServiceEntity(Parcel in) {
        this.testString = in.readString();
    }

    public static final Parcelable.Creator<FindServiceEntity> CREATOR = new Parcelable.Creator<FindServiceEntity>() {
        @Override
        public FindServiceEntity createFromParcel(Parcel source) {
            return new FindServiceEntity(source);
        }

        @Override
        public FindServiceEntity[] newArray(int size) {
            return new FindServiceEntity[size];
        }
    };
}
