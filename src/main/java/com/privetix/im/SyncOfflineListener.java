/*
 * Handles the offline-sync event. If the repository holds no talk with the fixed id, it queries
 * service-type messages on the IO scheduler. It delivers the result on the main thread to
 * WelcomeMessageConsumer and any error to ImErrorConsumer. When the talk already exists, nothing
 * is queried.
 */
package com.privetix.im;

import com.privetix.im.inject.ImComponentHolder;
import com.valnetec.base.pool.Callback;

import im.coco.sdk.talk.TalkInfo2;

final class SyncOfflineListener implements Callback<Object> {

    private static final SyncOfflineListener INSTANCE = new SyncOfflineListener();

    private SyncOfflineListener() {}

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(String s, Object o) {
        // 本地没有该会话时查询消息
        if (ImComponentHolder.getImRepository().findTalk("1000005") == null) {
            ImComponentHolder.getImDataStore().queryMessage(TalkInfo2.TYPE_SERVICE, 1500)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(WelcomeMessageConsumer.getInstance(), ImErrorConsumer.getInstance());
        }
    }
}
