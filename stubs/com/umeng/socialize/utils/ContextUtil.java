package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's application context holder (Umeng share is not served).
 */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The context set by setContext (UMShareAPI.get sets it), else the running application. */
    public static Context getContext() {
        if (context == null) {
            try {
                setContext((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                SocializeLog.logException(e);
            }
        }
        return context;
    }
}
