// Stand-in for RxJava 2's io.reactivex.Scheduler under its shortened name `o`: a Scheduler
// that hands its work on to a served one.
package io.reactivex;

public class o extends Scheduler {
    private final Scheduler scheduler;

    public o(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
