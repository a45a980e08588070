/*
 * A Parcelable holder for one update description, so it can travel in an Intent or Bundle. The
 * parcel constructor and writeToParcel move the six fields in the same order.
 */
package com.privetix.aipaiupdate.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of the update response: {versionName, url, md5, force, title, content}. force == 1 is a
 * forced update.
 */
public class UpdateResponseInfo implements Parcelable {

    private String versionName;
    private String url;
    private String md5;
    private int force;
    private String title;
    private String content;

    public UpdateResponseInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding a field means adding it at the same
     * place in both methods.
     */
    protected UpdateResponseInfo(Parcel in) {
        versionName = in.readString();
        url = in.readString();
        md5 = in.readString();
        force = in.readInt();
        title = in.readString();
        content = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<UpdateResponseInfo> CREATOR = new Creator<UpdateResponseInfo>() {
        @Override
        public UpdateResponseInfo createFromParcel(Parcel in) {
            return new UpdateResponseInfo(in);
        }

        @Override
        public UpdateResponseInfo[] newArray(int size) {
            return new UpdateResponseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(force);
        dest.writeString(title);
        dest.writeString(content);
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
