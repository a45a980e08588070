/*
 * Pairs an int action code with a typed payload; only the code goes through a Parcel, so data is
 * null on any instance rebuilt by CREATOR.
 */
package com.privetix.skeleton.module.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionInfo<T> implements Parcelable {

    /**
     * Stays -1 when the no-argument constructor is used and setAction is never called.
     */
    private int action = -1;
    private T data;

    public ActionInfo() {

    }

    public ActionInfo(int action, T data) {
        this.action = action;
        this.data = data;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getAction() {
        return action;
    }

    public T getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
    }

    @Override
    public String toString() {
        return "ActionInfo{" +
                "action=" + action +
                ", data=" + data +
                '}';
    }

    protected ActionInfo(Parcel in) {
        this.action = in.readInt();
    }

    /**
     * Declared with the raw type, since a static field cannot use T; rebuilt instances carry no
     * data whatever T the writer used.
     */
    public static final Parcelable.Creator<ActionInfo> CREATOR = new Parcelable.Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel source) {
            return new ActionInfo(source);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
