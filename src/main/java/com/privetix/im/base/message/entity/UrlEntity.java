/*
 * A Parcelable pair of strings, a title and a link, filled through setters or rebuilt from a
 * Parcel by CREATOR.
 */
package com.privetix.im.base.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlEntity implements Parcelable{

    private String title;               //url的文字描述
    private String linkUrl;             //跳转的url地址

    /**
     * Reads title, then linkUrl, the same order writeToParcel uses; a null written for either
     * comes back as null.
     */
    protected UrlEntity(Parcel in) {
        title = in.readString();
        linkUrl = in.readString();
    }

    public UrlEntity() {
    }

    public static final Creator<UrlEntity> CREATOR = new Creator<UrlEntity>() {
        @Override
        public UrlEntity createFromParcel(Parcel in) {
            return new UrlEntity(in);
        }

        @Override
        public UrlEntity[] newArray(int size) {
            return new UrlEntity[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order in step with the protected constructor, or title and linkUrl arrive
        // swapped.
        parcel.writeString(title);
        parcel.writeString(linkUrl);
    }
}
