/*
 * Adapts Umeng's share callbacks to the app's ShareListener. Each callback converts the
 * SHARE_MEDIA to the app's platform code with ShareMediaUtils.toPlatformCode and forwards it, and
 * Umeng's onResult is reported as onSuccess. A null listener is allowed; the events are then
 * dropped.
 */
package com.privetix.sharelibrary.core;

import com.privetix.skeleton.module.share.ShareListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListenerAdapter implements UMShareListener {

    private ShareListener callback;

    public ShareListenerAdapter(ShareListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if(callback != null)
            callback.onStart(ShareMediaUtils.toPlatformCode(share_media));
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if(callback != null)
            callback.onSuccess(ShareMediaUtils.toPlatformCode(share_media));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The stack trace is printed before the listener check, so errors are logged even when no
        // listener was supplied.
        throwable.printStackTrace();
        if(callback != null)
            callback.onError(ShareMediaUtils.toPlatformCode(share_media), throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if(callback != null)
            callback.onCancel(ShareMediaUtils.toPlatformCode(share_media));
    }

}
