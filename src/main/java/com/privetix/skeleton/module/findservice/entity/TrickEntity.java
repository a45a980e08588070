/*
 * Describes one trick and travels between screens as a Parcelable whose parcel is the object's
 * Gson JSON, parsed back by CREATOR. copy() reuses that JSON round trip to make an independent
 * copy. The twelve-argument constructor sets everything except priceFormat and videoResourceId,
 * which stay 0.
 */
package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A trick (招式) as the server describes it.
 */
public class TrickEntity implements Parcelable {
    public int id;
    public String title;
    /**
     * A {@link TrickType} value.
     */
    public int type;
    /**
     * Unlike ServiceEntity.priceFormat, this is an int, so it holds whole numbers only.
     */
    public int priceFormat;
    public String coverUrl;
    /**
     * Server status: -1 deleted, 3 removed, 6 to be edited again; other codes are shown normally.
     */
    public int status;
    /** The trick's body as HTML. */
    public String content;
    public String uid;
    /** In cents. */
    public int price;
    /** The uploaded cover's URL when coverUrl is a local path. */
    public String uploadCoverUrl;
    public String introduction;
    public String videoUrl;
    public String serviceId;
    /**
     * A long, unlike the int id. The constructor never sets it, so it stays 0 unless the JSON or a
     * direct assignment fills it.
     */
    public long videoResourceId;

    public TrickEntity() {
    }

    public TrickEntity(int id, String uid, String title, int type, int price, int status, String coverUrl,
            String uploadCoverUrl, String introduction, String content, String videoUrl, String serviceId) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.type = type;
        this.price = price;
        this.status = status;
        this.coverUrl = coverUrl;
        this.uploadCoverUrl = uploadCoverUrl;
        this.introduction = introduction;
        this.content = content;
        this.videoUrl = videoUrl;
        this.serviceId = serviceId;
    }

    public TrickEntity copy() {
        // Serialises and parses this trick, so the copy shares no object with the original;
        // changing the copy's content or cover leaves this one as it was.
        return new Gson().fromJson(new Gson().toJson(this), TrickEntity.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds the whole trick, and CREATOR must read exactly that string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TrickEntity> CREATOR = new Creator<TrickEntity>() {
        @Override
        public TrickEntity createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), TrickEntity.class);
        }

        @Override
        public TrickEntity[] newArray(int size) {
            return new TrickEntity[size];
        }
    };

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
