/*
 * Builds a WorkerPool for UtilsProvider from a type name. "longer", "shorter", "download" and
 * "single" each set their own core size, maximum, keep-alive and queue, and any other name throws.
 * createDefaultPool and getPool both go through the inherited obtainPool rather than calling
 * createPool directly.
 */
package com.valnetec.base.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory extends UtilsProvider {
    @Override
    protected WorkerPool createPool(final String type,String tag) {
        if ("longer".equals(type)) {
            // A hand-off queue, so a task that finds the five core threads busy gets a new thread.
            final WorkerPool longer = new WorkerPool(5, Integer.MAX_VALUE, 60L,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),tag);
            return longer;
        } else if ("shorter".equals(type)) {
            // Three core threads, a maximum of five, a 60-second keep-alive, and an unbounded
            // queue for waiting tasks.
            final WorkerPool shorter = new WorkerPool(3, 5, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),tag);
            return shorter;
        } else if ("download".equals(type)) {
            // Zero core threads, at most three, and an unbounded queue, so idle threads can all be
            // released after 60 seconds.
            final WorkerPool download = new WorkerPool(0, 3, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),tag);
            return download;
        } else if ("single".equals(type)) {
            // One thread with an unbounded queue runs tasks one at a time in submission order.
            final WorkerPool single = new WorkerPool(1, 1, 60L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), tag) {
                @Override
                protected void finalize() {
                    // The superclass finalizer runs first, then shutdown, so the pool stops once
                    // it is garbage-collected.
                    super.finalize();
                    super.shutdown();
                }
            };
            return single;
        } else {
            // The type is compared as "literal".equals(type), so a null type also lands here
            // instead of raising NullPointerException.
            throw new IllegalArgumentException("un support type = " + type);
        }
    }

    @Override
    public WorkerPool createDefaultPool() {
        // The default pool is a "shorter" pool tagged "_def".
        return obtainPool("shorter","_def");
    }

    @Override
    public WorkerPool getPool(String type,String tag) {
        return obtainPool(type,tag);
    }
}
