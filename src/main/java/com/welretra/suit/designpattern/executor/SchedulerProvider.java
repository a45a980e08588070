/*
 * Supplies the RxJava scheduler for Android's main thread, so results can be observed on the UI
 * thread.
 */
package com.welretra.suit.designpattern.executor;

import io.reactivex.Scheduler;

public class SchedulerProvider {

    public Scheduler getMainScheduler() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
