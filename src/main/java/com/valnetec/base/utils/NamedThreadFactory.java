/*
 * ThreadFactory that creates non-daemon threads in the creating thread's group at a fixed
 * priority. Each thread name joins the prefix, a pool number shared across the process, and a
 * counter kept per factory.
 */
package com.valnetec.base.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so two factories built with "io" get the prefixes "io1-thread-" and "io2-thread-".
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final int priority;

    public NamedThreadFactory(int priority, String namePrefix) {
        this.priority = priority;
        this.group = Thread.currentThread().getThreadGroup();
        // Example: the first factory made with "db" names its threads db1-thread-1, db1-thread-2,
        // and so on.
        this.namePrefix = namePrefix + poolNumber.getAndIncrement() + "-thread-";
    }

    public NamedThreadFactory(String namePrefix) {
        // 5 is Thread.NORM_PRIORITY.
        this(5, namePrefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 lets the platform choose.
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
        // New threads inherit daemon status from the thread calling newThread, so it is cleared
        // explicitly.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        t.setPriority(priority);
        return t;
    }
}
