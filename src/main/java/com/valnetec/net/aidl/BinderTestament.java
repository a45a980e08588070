package com.valnetec.net.aidl;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the network service does for a client whose process has died: it starts the service named
 * by the intent. A sticky testament is run again each time the service gets ready while its
 * client is gone.
 */
public class BinderTestament implements Parcelable {

    public final Intent intent;
    public final boolean sticky;

    public BinderTestament(Intent intent, boolean sticky) {
        this.intent = intent;
        this.sticky = sticky;
    }

    protected BinderTestament(Parcel in) {
        intent = in.readParcelable(Intent.class.getClassLoader());
        sticky = in.readInt() != 0;
    }

    /**
     * Returns whether the service was found and started.
     */
    public boolean execute(Context context) {
        return intent != null && context.startService(intent) != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeInt(sticky ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BinderTestament> CREATOR = new Creator<BinderTestament>() {
        @Override
        public BinderTestament createFromParcel(Parcel in) {
            return new BinderTestament(in);
        }

        @Override
        public BinderTestament[] newArray(int size) {
            return new BinderTestament[size];
        }
    };
}
