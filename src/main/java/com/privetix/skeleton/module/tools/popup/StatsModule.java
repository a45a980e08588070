package com.privetix.skeleton.module.tools.popup;

import android.content.Context;

public interface StatsModule {
    void checkUpdate(Context context);
    void setUpdateCallback(UpdateCallback callback);
    void setUpdatePopup(UpdatePopup updatePopup);

    /**
     * Tells when an update check starts and when it ends, without further detail.
     */
    interface UpdateCallback{
        void onStart();
        void onEnd();
    }
}
