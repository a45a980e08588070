// Stand-in for Umeng analytics' MobclickAgent under the shortened names the tree calls (Umeng is not
// served; statistics services are not rebuilt): a(Context) starts a session, b(Context) ends it.
// Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
