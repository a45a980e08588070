package com.privetix.statistics.umeng;

import android.content.Context;

import com.privetix.skeleton.module.tracking.ComponentLifecycle;
import com.umeng.analytics.MobclickAgent;

/**
 * Implement the {@link ComponentLifecycle} to interact with the umeng statistics analytics SDK.
 */
public class MobclickAnalytics implements ComponentLifecycle {

    /**
     * Both lifecycle calls hand the given context straight to MobclickAgent, and this class keeps
     * no state of its own.
     */
    @Override
    public void init(Context appContext) {
        MobclickAgent.onResume(appContext);
    }

    @Override
    public void release(Context appContext) {
        MobclickAgent.onPause(appContext);
    }

}
