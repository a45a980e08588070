// Stand-in for Umeng analytics' MobclickAgent, the calls the tree makes (Umeng is not served;
// statistics services are not rebuilt): onResume(Context) starts a session, onPause(Context) ends it.
// Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Empty body, as is onPause: no session is started or ended here, unlike Umeng analytics,
     * where these calls record the session.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
