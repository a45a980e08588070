// Stand-in for Tencent MTA's StatisticsDataAPI (Tencent MTA is not served; statistics services are
// not rebuilt): one instance for the app, which sends nothing.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static StatisticsDataAPI instance;

    private StatisticsDataAPI() {
    }

    public static synchronized StatisticsDataAPI instance(Context context) {
        if (instance == null) {
            instance = new StatisticsDataAPI();
        }
        return instance;
    }
}
