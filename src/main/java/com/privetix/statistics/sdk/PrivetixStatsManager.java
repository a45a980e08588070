/*
 * Acts as the ReadyListener that starts the shared ReportManager singleton with the app key, the
 * channel from AppState and the version code as a string, then forwards user reports to it.
 */
package com.privetix.statistics.sdk;

import android.content.Context;

import com.privetix.skeleton.AppState;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tracking.ReadyListener;
import com.privetix.skeleton.utils.AppUtils;
import com.privetix.tracking.ReportManager;
import com.welretra.tools.log.Logger2;

import java.util.Map;

/**
 * The stats client: starts the event uploader (ReportManager) when the app is ready for it (it
 * reads the IMEI, so after READ_PHONE_STATE is granted) and sends the user reports through it.
 */
public class PrivetixStatsManager implements ReadyListener {
    private static final String APP_KEY = "YOUR_STATS_APP_KEY";

    @Override
    public void onReady() {
        ReportManager manager = ReportManager.getInstance();
        // Returns early once the manager reports ready, so repeated onReady calls start it only
        // once.
        if (manager.isReady()) {
            return;
        }
        Context context = SkeletonLocator.getContext();
        try {
            manager.init(context, APP_KEY, AppState.getChannel(), String.valueOf(AppUtils.getVersionCode(context)));
        } catch (Exception e) {
            Logger2.error("PrivetixStatsManager", "stats client not started: " + e.getMessage());
        }
    }

    /** An identify event: the user's bid with the user's properties. */
    public void reportUserInfo(String bid, Map<String, Object> info) {
        ReportManager.getInstance().trackIdfEvent(bid, info);
    }
}
