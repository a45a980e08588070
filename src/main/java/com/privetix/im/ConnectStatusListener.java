/*
 * Reacts to login-status events only when the reported status equals 2. It then refreshes the IM
 * repository immediately and again one second later through ImTimerConsumer. It also reports
 * activity status 1 if a top activity exists, or 0 otherwise, through the owning ImServiceImpl.
 */
package com.privetix.im;

import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.valnetec.base.pool.Callback;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

final class ConnectStatusListener implements Callback<Integer> {

    private final ImServiceImpl owner;

    private ConnectStatusListener(ImServiceImpl owner) {
        this.owner = owner;
    }

    public static Callback create(ImServiceImpl owner) {
        return new ConnectStatusListener(owner);
    }

    @Override
    public void onResult(String s, Integer status) {
        // The Integer is unboxed for this comparison. Every other value is ignored.
        if (status == 2) {
            ImComponentHolder.getImRepository().refresh();
            Flowable.timer(1, TimeUnit.SECONDS).subscribe(ImTimerConsumer.getInstance());
            owner.setStatus(SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity() != null ? 1 : 0);
        }
    }
}
