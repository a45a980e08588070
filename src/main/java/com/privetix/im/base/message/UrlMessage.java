/*
 * Link message holding a list of URL entities, set only through its constructor, with no payload
 * parsing; its Parcel form is just that list, rebuilt by the Parcel constructor that CREATOR
 * calls.
 */
package com.privetix.im.base.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.im.base.message.entity.UrlEntity;

import im.coco.sdk.message.CocoMessage;

import java.util.List;

/**
 * 外链消息
 */
public class UrlMessage extends CocoMessage implements Parcelable {
    private List<UrlEntity> urls;

    public UrlMessage() {
    }

    public UrlMessage(List<UrlEntity> urls) {
        this.urls = urls;
    }

    public List<UrlEntity> getUrls() {
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count, which createTypedArrayList reads back as null, so
        // null survives the round trip.
        dest.writeTypedList(this.urls);
    }

    protected UrlMessage(Parcel in) {
        this.urls = in.createTypedArrayList(UrlEntity.CREATOR);
    }

    public static final Creator<UrlMessage> CREATOR = new Creator<UrlMessage>() {
        @Override
        public UrlMessage createFromParcel(Parcel source) {
            return new UrlMessage(source);
        }

        @Override
        public UrlMessage[] newArray(int size) {
            return new UrlMessage[size];
        }
    };
}
