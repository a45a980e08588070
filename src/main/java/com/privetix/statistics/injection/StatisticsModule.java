/*
 * Supplies the objects that the four factories in this package hand out: PrivetixStatsManager as
 * ReadyListener, MobclickAnalytics as ComponentLifecycle, UserStatisticsReporterImpl as
 * UserInfoCallback and StatisticsBridgeImpl as EventTracker. Each provider builds a new object per
 * call and keeps no state, so one module instance can back all four factories.
 */
package com.privetix.statistics.injection;

import com.privetix.skeleton.module.tracking.ComponentLifecycle;
import com.privetix.skeleton.module.tracking.EventTracker;
import com.privetix.skeleton.module.tracking.ReadyListener;
import com.privetix.skeleton.module.tracking.UserInfoCallback;
import com.privetix.statistics.bridge.StatisticsBridgeImpl;
import com.privetix.statistics.sdk.PrivetixStatsManager;
import com.privetix.statistics.umeng.MobclickAnalytics;
import com.privetix.statistics.user.UserStatisticsReporterImpl;

public class StatisticsModule {
    public StatisticsModule() {
    }

    ReadyListener provideStatisticsClient() {
        return new PrivetixStatsManager();
    }

    ComponentLifecycle provideAnalytics() {
        return new MobclickAnalytics();
    }

    UserInfoCallback provideUserStatistics() {
        return new UserStatisticsReporterImpl();
    }

    EventTracker provideStatisticsBridge() {
        return new StatisticsBridgeImpl();
    }
}
