/*
 * Holds the data for one voice live room through plain getters and setters and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must stay
 * in step: they write and read roomid, rid and hasPwd, in that order, as an int, a string and a
 * one-byte flag. The other fields are not written, so an instance rebuilt through CREATOR has them
 * at their defaults, 0 or null.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音直播
 */

public class VoiceLiveEntity implements Parcelable {
    //房间的ID
    private int roomid;
    private String rid;
    /**
     * Assigned only by the Parcel constructor, since it has no setter; it is a separate field from
     * the int has_pwd below.
     */
    private boolean hasPwd;
    private int kind;
    private String headimgurl;
    private int uid;
    private String title;
    private int heat;
    private String nickname;
    private int first_mic_has_user; // 麦位有无人
    private int has_pwd;
    private int member_num;
    private int owner_in_seat; //房主有无在麦上

    public int getRoomId() {
        return roomid;
    }

    public String getRid() {
        return rid;
    }

    public void setRoomId(int roomId) {
        this.roomid = roomId;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public int getFirst_mic_has_user() {
        return first_mic_has_user;
    }

    public void setFirst_mic_has_user(int first_mic_has_user) {
        this.first_mic_has_user = first_mic_has_user;
    }

    public int getHas_pwd() {
        return has_pwd;
    }

    public void setHas_pwd(int has_pwd) {
        this.has_pwd = has_pwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getOwner_in_seat() {
        return owner_in_seat;
    }

    public void setOwner_in_seat(int owner_in_seat) {
        this.owner_in_seat = owner_in_seat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomid);
        dest.writeString(this.rid);
        // The boolean goes through the parcel as a byte: true writes 1 and false writes 0, and the
        // reader treats any non-zero byte as true.
        dest.writeByte(this.hasPwd ? (byte) 1 : (byte) 0);
    }

    public VoiceLiveEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field to one side but
     * not the other shifts every later read.
     */
    protected VoiceLiveEntity(Parcel in) {
        this.roomid = in.readInt();
        this.rid = in.readString();
        this.hasPwd = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<VoiceLiveEntity> CREATOR = new Creator<VoiceLiveEntity>() {
        @Override
        public VoiceLiveEntity createFromParcel(Parcel source) {
            return new VoiceLiveEntity(source);
        }

        @Override
        public VoiceLiveEntity[] newArray(int size) {
            return new VoiceLiveEntity[size];
        }
    };


}
