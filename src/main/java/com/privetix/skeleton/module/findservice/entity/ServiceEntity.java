/*
 * Describes one service and travels between screens as a Parcelable whose parcel is the object's
 * Gson JSON, read back by CREATOR. copy() uses the same JSON round trip, so changes made to the
 * copy never reach the original. The seven-argument constructor leaves priceFormat, status,
 * serviceCycle and isStandardPrice at 0 or null.
 */
package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A service offered by a tutor, as passed to a service call.
 */
public class ServiceEntity implements Parcelable {
    public String serviceId;
    public String serviceName;
    public String coverUrl;
    /**
     * The price as shown, without currency sign or unit.
     */
    public String priceFormat;
    /**
     * 1 is a starting price ("起"); any other type is a price per session ("/次").
     */
    public int serviceType;
    /**
     * A {@link ServiceStatus} code.
     */
    public int status;
    /** The service's introduction as HTML. */
    public String serviceIntro;
    public String uid;
    /** In cents. */
    public int price;
    /** Days one job takes (per-job pricing). */
    public int serviceCycle;
    /** 1 when the per-job price is a standard price, 0 when not. */
    public int isStandardPrice;

    public ServiceEntity() {
    }

    public ServiceEntity(String serviceId, String uid, String serviceName, int price, int serviceType,
            String serviceIntro, String coverUrl) {
        this.serviceId = serviceId;
        this.uid = uid;
        this.serviceName = serviceName;
        this.price = price;
        this.serviceType = serviceType;
        this.serviceIntro = serviceIntro;
        this.coverUrl = coverUrl;
    }

    public ServiceEntity copy() {
        // Serialises this object and parses it back, so the copy shares no object with the
        // original; each call builds two Gson instances.
        return new Gson().fromJson(new Gson().toJson(this), ServiceEntity.class);
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one string, and createFromParcel must read back exactly that
        // string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ServiceEntity> CREATOR = new Creator<ServiceEntity>() {
        @Override
        public ServiceEntity createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ServiceEntity.class);
        }

        @Override
        public ServiceEntity[] newArray(int size) {
            return new ServiceEntity[size];
        }
    };

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getServiceIntro() {
        return serviceIntro;
    }

    public void setServiceIntro(String serviceIntro) {
        this.serviceIntro = serviceIntro;
    }
}
