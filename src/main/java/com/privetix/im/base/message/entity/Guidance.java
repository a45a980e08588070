/*
 * A Parcelable value object holding a color string, two int values and an ActionInfo whose data is
 * a String; setters fill it and getters read it back. CREATOR rebuilds it from a Parcel through
 * the protected constructor, so that constructor and writeToParcel must handle the fields in one
 * fixed order: color, length, local, actionInfo.
 */
package com.privetix.im.base.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.module.im.entity.ActionInfo;

public class Guidance implements Parcelable {

    //颜色（#333333）
    private String color;
    //位数
    private int length;
    //所在消息行数的位置
    private int local;
    private ActionInfo<String> actionInfo;

    public Guidance() {

    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setActionInfo(ActionInfo<String> actionInfo) {
        this.actionInfo = actionInfo;
    }

    public String getColor() {
        return color;
    }

    public int getLength() {
        return length;
    }

    public int getLocal() {
        return local;
    }

    public ActionInfo<String> getActionInfo() {
        return actionInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; since length and local are
     * both ints, swapping their reads would silently exchange the values instead of failing.
     */
    protected Guidance(Parcel parcel) {
        this.color = parcel.readString();
        this.length = parcel.readInt();
        this.local = parcel.readInt();
        this.actionInfo = parcel.readParcelable(ActionInfo.class.getClassLoader());
    }

    public static final Creator<Guidance> CREATOR = new Creator<Guidance>() {
        @Override
        public Guidance createFromParcel(Parcel in) {
            return new Guidance(in);
        }

        @Override
        public Guidance[] newArray(int size) {
            return new Guidance[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.color);
        parcel.writeInt(this.length);
        parcel.writeInt(this.local);
        // The flags argument is passed through, so the nested ActionInfo is flattened under the
        // same write flags as this object.
        parcel.writeParcelable(this.actionInfo, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
