/*
 * Carries one order between screens and in push messages as a Parcelable. The fields run from the
 * order id and tutor bid through service, quantity, price, timing and status. Only status and the
 * remaining-service-time pair can change after construction. Every other field is filled by the
 * Parcel constructor and read through its getter. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.privetix.skeleton.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order, as carried by calls and push calls.
 */
public class OrderEntity implements Parcelable {
    private String orderId;
    private String tutorBid;
    private String serviceName;
    private int serviceType;
    private int number;
    private String unit;
    private int payMoney;
    private String payMoneyFormat;
    private String unitPriceFormat;
    /**
     * orderTime and the two pay-remaining bounds are primitive longs, so a value that was never
     * set reads as 0.
     */
    private long orderTime;
    private long payRemainingStartTime;
    private long payRemainingEndTime;
    private String status;
    /**
     * A boxed Long, so that "no remaining time" can be null, unlike the primitive long fields.
     */
    private Long remainingServiceTime;
    private String remainingServiceTimeFormat;
    private String orderValidity;
    private String serviceExpirationTime;

    /**
     * Leaves every field null or 0; after this, only the status and remaining-time fields can be
     * set.
     */
    public OrderEntity() {
    }

    /**
     * Reads in the order writeToParcel writes. A Parcel keeps no field names, so a field added on
     * one side only shifts every later value.
     */
    protected OrderEntity(Parcel in) {
        orderId = in.readString();
        tutorBid = in.readString();
        serviceName = in.readString();
        serviceType = in.readInt();
        number = in.readInt();
        unit = in.readString();
        payMoney = in.readInt();
        payMoneyFormat = in.readString();
        unitPriceFormat = in.readString();
        orderTime = in.readLong();
        payRemainingStartTime = in.readLong();
        payRemainingEndTime = in.readLong();
        status = in.readString();
        // readValue returns what writeValue stored, null included, so a missing remaining time
        // survives the round trip; the cast matches the Long that was written.
        remainingServiceTime = (Long) in.readValue(Long.class.getClassLoader());
        remainingServiceTimeFormat = in.readString();
        orderValidity = in.readString();
        serviceExpirationTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(tutorBid);
        dest.writeString(serviceName);
        dest.writeInt(serviceType);
        dest.writeInt(number);
        dest.writeString(unit);
        dest.writeInt(payMoney);
        dest.writeString(payMoneyFormat);
        dest.writeString(unitPriceFormat);
        dest.writeLong(orderTime);
        dest.writeLong(payRemainingStartTime);
        dest.writeLong(payRemainingEndTime);
        dest.writeString(status);
        // writeValue tags the value with its type, which lets a null Long be written where
        // writeLong would need a number.
        dest.writeValue(remainingServiceTime);
        dest.writeString(remainingServiceTimeFormat);
        dest.writeString(orderValidity);
        dest.writeString(serviceExpirationTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild orders, and arrays of them, from a Parcel.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public String getTutorBid() {
        return tutorBid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getNumber() {
        return number;
    }

    public String getUnit() {
        return unit;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public String getPayMoneyFormat() {
        return payMoneyFormat;
    }

    public String getUnitPriceFormat() {
        return unitPriceFormat;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public long getPayRemainingStartTime() {
        return payRemainingStartTime;
    }

    public long getPayRemainingEndTime() {
        return payRemainingEndTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Meant to hold one of the OrderStatus values, but any string is stored as given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Long getRemainingServiceTime() {
        return remainingServiceTime;
    }

    /**
     * Neither this setter nor setRemainingServiceTimeFormat updates the other, so callers change
     * both to keep the number and its display text in step.
     */
    public void setRemainingServiceTime(Long remainingServiceTime) {
        this.remainingServiceTime = remainingServiceTime;
    }

    public String getRemainingServiceTimeFormat() {
        return remainingServiceTimeFormat;
    }

    public void setRemainingServiceTimeFormat(String remainingServiceTimeFormat) {
        this.remainingServiceTimeFormat = remainingServiceTimeFormat;
    }

    public String getOrderValidity() {
        return orderValidity;
    }

    public String getServiceExpirationTime() {
        return serviceExpirationTime;
    }
}
