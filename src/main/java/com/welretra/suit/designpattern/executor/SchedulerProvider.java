package com.welretra.suit.designpattern.executor;

import io.reactivex.o;

public class SchedulerProvider {

    /**
     * An instance method, so a subclass can override it and return another scheduler.
     */
    public o getMainScheduler() {
        return io.reactivex.a.b.a_2.a();
    }
}
