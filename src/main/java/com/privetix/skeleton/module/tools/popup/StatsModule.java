package com.privetix.skeleton.module.tools.popup;

import android.content.Context;

public interface StatsModule {
    void init(Context context);
    void setUpdateCallback(UpdateCallback callback);
    void setToggleListener(ToggleListener listener);

    /**
     * Tells whether an update succeeded or failed, without further detail.
     */
    interface UpdateCallback{
        void onUpdateSuccess();
        void onUpdateFailed();
    }
}
