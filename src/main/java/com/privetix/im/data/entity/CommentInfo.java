/*
 * Carries an ID and comment text across Android parcels. Instances come only from CREATOR reading
 * a Parcel, because the only constructor is protected and there are no setters.
 */
package com.privetix.im.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo implements Parcelable {
    private String id;
    private String comment;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {

        @Override
        public CommentInfo createFromParcel(Parcel source) {
            CommentInfo commentInfo = new CommentInfo(source);
            return commentInfo;
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    /**
     * Reads id and then comment, the same order writeToParcel writes them. Changing the order on
     * only one side would swap the two values.
     */
    protected CommentInfo(Parcel in) {
        this.id = in.readString();
        this.comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
