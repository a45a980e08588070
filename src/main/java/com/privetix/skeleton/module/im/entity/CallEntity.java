/*
 * Carries one call's voice URL, token, user and order between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the four fields in the same order: voice_url,
 * token, user, order. The three nested objects go through writeParcelable, so a null one reads
 * back as null, and each is read with its own class's loader so its CREATOR can be found.
 */
package com.privetix.skeleton.module.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.module.order.entity.OrderEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

public class CallEntity implements Parcelable {

    private ImVoiceUrl voice_url;
    private String token;
    private BaseUserInfo user;
    private OrderEntity order;

    public CallEntity() {
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public ImVoiceUrl getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(ImVoiceUrl voice_url) {
        this.voice_url = voice_url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(BaseUserInfo user) {
        this.user = user;
    }

    public OrderEntity getOrder() {
        return order;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags on gives the nested objects the same write flags as this one.
        dest.writeParcelable(this.voice_url, flags);
        dest.writeString(this.token);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.order, flags);
    }

    protected CallEntity(Parcel in) {
        // Read order must mirror the write order above; a mismatch would make the token read land
        // on bytes written for another field.
        this.voice_url = in.readParcelable(ImVoiceUrl.class.getClassLoader());
        this.token = in.readString();
        this.user = in.readParcelable(BaseUserInfo.class.getClassLoader());
        this.order = in.readParcelable(OrderEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CallEntity> CREATOR = new Parcelable.Creator<CallEntity>() {
        @Override
        public CallEntity createFromParcel(Parcel source) {
            return new CallEntity(source);
        }

        @Override
        public CallEntity[] newArray(int size) {
            return new CallEntity[size];
        }
    };
}
