/*
 * Parcelable value object holding an int openType, an id and a url, plus optional nested share,
 * download, voice-live, game-live and user entities. Gson maps the JSON keys shareExtra and extra
 * onto two of these fields through @SerializedName. Parceling carries the object between Android
 * components, so writeToParcel and the Parcel constructor must keep one field order.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommonOpenValueEntity implements Parcelable {

    private int openType;
    private String id;
    private String url;

    private VoiceLiveEntity voiceLive;
    private GameLiveEntity gameLive;
    private UserEntity user;

    public GameLiveEntity getGameLive() {
        return gameLive;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoiceLive(VoiceLiveEntity voiceLive) {
        this.voiceLive = voiceLive;
    }

    public void setGameLive(GameLiveEntity gameLive) {
        this.gameLive = gameLive;
    }

    public VoiceLiveEntity getVoiceLive() {
        return voiceLive;
    }

    public RewardShareExtraEntity getShareExtraEntity() {
        return shareExtraEntity;
    }

    public void setShareExtraEntity(RewardShareExtraEntity shareExtraEntity) {
        this.shareExtraEntity = shareExtraEntity;
    }

    /**
     * Declared after its accessors; Gson reads this field from the JSON key shareExtra, not from
     * the field name.
     */
    @SerializedName(value = "shareExtra")
    private RewardShareExtraEntity shareExtraEntity;

    @SerializedName(value = "extra")
    private DownloadOpenExtraEntity downloadExtraEntity;

    public DownloadOpenExtraEntity getDownloadExtraEntity() {
        return downloadExtraEntity;
    }

    public void setDownloadExtraEntity(DownloadOpenExtraEntity downloadExtraEntity) {
        this.downloadExtraEntity = downloadExtraEntity;
    }

    /**
     * Starts empty: openType 0 and every reference null.
     */
    public CommonOpenValueEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is openType, id, url, shareExtra, downloadExtra, voiceLive, gameLive, user.
        // The Parcel constructor reads in exactly this order, so a new field must go at the same
        // place in both.
        dest.writeInt(this.openType);
        dest.writeString(this.id);
        dest.writeString(this.url);
        // A null nested entity is written as a null marker and comes back as null.
        dest.writeParcelable(this.shareExtraEntity, flags);
        dest.writeParcelable(this.downloadExtraEntity, flags);
        dest.writeParcelable(this.voiceLive, flags);
        dest.writeParcelable(this.gameLive, flags);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Each nested entity is read with its own class's loader so the Parcel can instantiate that
     * type.
     */
    protected CommonOpenValueEntity(Parcel in) {
        this.openType = in.readInt();
        this.id = in.readString();
        this.url = in.readString();
        this.shareExtraEntity = in.readParcelable(RewardShareExtraEntity.class.getClassLoader());
        this.downloadExtraEntity = in.readParcelable(DownloadOpenExtraEntity.class.getClassLoader());
        this.voiceLive = in.readParcelable(VoiceLiveEntity.class.getClassLoader());
        this.gameLive = in.readParcelable(GameLiveEntity.class.getClassLoader());
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Android finds a Parcelable's creator through this public static CREATOR field.
     */
    public static final Parcelable.Creator<CommonOpenValueEntity> CREATOR = new Parcelable.Creator<CommonOpenValueEntity>() {
        @Override
        public CommonOpenValueEntity createFromParcel(Parcel source) {
            return new CommonOpenValueEntity(source);
        }

        @Override
        public CommonOpenValueEntity[] newArray(int size) {
            return new CommonOpenValueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }
}
