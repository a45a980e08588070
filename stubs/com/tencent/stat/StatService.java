// Stand-in for Tencent MTA's StatService (Tencent MTA is not served; statistics services are not
// rebuilt): page statistics of the app's activities are not collected.
package com.tencent.stat;

import android.app.Application;

public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
    }
}
