/*
 * Holds a chat user's bid, nickname and a map of portrait URLs keyed by size name, and moves them
 * through Android parcels. Each size getter looks up a fixed key through getNormal. writeToParcel
 * and the Parcel constructor must agree on one layout: bid, nickname, entry count, then
 * alternating keys and values.
 */
package com.privetix.im.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TalkUserInfo implements Parcelable {
    private String bid;
    private String nickname;
    private Map<String, String> portraits;

    public TalkUserInfo() {
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Map<String, String> getPortraits() {
        return portraits;
    }

    public void setPortraits(Map<String, String> portraits) {
        this.portraits = portraits;
    }

    public String getNormal40() {
        return getNormal("normal_40");
    }

    public String getNormal80() {
        return getNormal("normal_80");
    }

    public String getNormal110() {
        return getNormal("normal_110");
    }

    public String getNormal500() {
        return getNormal("normal_500");
    }

    public String getNormal140() {
        return getNormal("normal_140");
    }

    /**
     * Returns an empty string only when the map itself is null. A present map that lacks the key
     * yields null.
     */
    private String getNormal(String key) {
        if (null != portraits) {
            return (String) portraits.get(key);
        }
        return "";
    }

    public static final Parcelable.Creator<TalkUserInfo> CREATOR = new Parcelable.Creator<TalkUserInfo>() {

        @Override
        public TalkUserInfo createFromParcel(Parcel source) {
            TalkUserInfo talkUserInfo = new TalkUserInfo(source);
            return talkUserInfo;
        }

        @Override
        public TalkUserInfo[] newArray(int size) {
            return new TalkUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        // no portraits are written as an empty map
        if (portraits == null) {
            dest.writeInt(0);
            return;
        }
        // The count is written before the entries so the reader knows how many pairs follow. For
        // example, a map holding only normal_40 writes 1, then normal_40, then its URL.
        Set<Map.Entry<String, String>> itr = portraits.entrySet();
        dest.writeInt(portraits.size());
        for (Map.Entry<String, String> e : itr) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    /**
     * A count of 0 builds an empty HashMap, not null. So after a round trip, getNormal returns
     * null instead of an empty string for a user who had no portraits.
     */
    protected TalkUserInfo(Parcel in) {
        this.bid = in.readString();
        this.nickname = in.readString();
        int portraitsCount = in.readInt();
        this.portraits = new HashMap<>(portraitsCount);
        for (int i = 0; i < portraitsCount; i++) {
            String key = in.readString();
            String value = in.readString();
            this.portraits.put(key, value);
        }
    }
}
