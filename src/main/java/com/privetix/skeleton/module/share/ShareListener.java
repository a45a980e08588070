/*
 * Callbacks for one share attempt, each passed the int platform it concerns.
 */
package com.privetix.skeleton.module.share;

/**
 * 分享监听
 */

public interface ShareListener {


    void onStart(int platform);

    void onError(int platform, Throwable throwable);

    void onSuccess(int platform);

    void onCancel(int platform);
}
