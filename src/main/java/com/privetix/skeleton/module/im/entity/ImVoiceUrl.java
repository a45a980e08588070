/*
 * Holds the voice URL details returned by CallController's fetchVoiceUrl and acceptInvitation and
 * stored in CallEntity, with getters and setters for each field. The five fields are parcelled in
 * the order url, code, xid, option, sign, and the Parcel constructor reads them back in that same
 * order.
 */
package com.privetix.skeleton.module.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImVoiceUrl implements Parcelable {

    private String url;
    private int    code;
    /**
     * Boxed, so it can be null in memory, but the parcel form cannot keep that null.
     */
    private Long   xid;
    private String option;
    private String sign;

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public Long getXid() {
        return xid;
    }

    public String getOption() {
        return option;
    }

    public String getSign() {
        return sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setXid(Long xid) {
        this.xid = xid;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public ImVoiceUrl() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.code);
        // A null xid is written as 0, so it reads back as 0L rather than null; a real 0 and a
        // missing value look the same after the round trip.
        dest.writeLong(this.xid != null ? this.xid : 0L);
        dest.writeString(this.option);
        dest.writeString(this.sign);
    }

    protected ImVoiceUrl(Parcel in) {
        this.url = in.readString();
        this.code = in.readInt();
        // readLong returns a primitive that is auto-boxed here, so xid is never null on a rebuilt
        // instance.
        this.xid = in.readLong();
        this.option = in.readString();
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<ImVoiceUrl> CREATOR = new Parcelable.Creator<ImVoiceUrl>() {
        @Override
        public ImVoiceUrl createFromParcel(Parcel source) {
            return new ImVoiceUrl(source);
        }

        @Override
        public ImVoiceUrl[] newArray(int size) {
            return new ImVoiceUrl[size];
        }
    };

    @Override
    public String toString() {
        return "ImVoiceUrl{" +
                "url='" + url + '\'' +
                ", code=" + code +
                ", xid=" + xid +
                ", option='" + option + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
