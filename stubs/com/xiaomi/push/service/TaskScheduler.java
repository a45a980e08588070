// Stands in for Xiaomi MiPush's TaskScheduler: runs each added task every 30 minutes on a daemon thread.
package com.xiaomi.push.service;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private static final long PERIOD_MINUTES = 30;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TaskScheduler");
        t.setDaemon(true);
        return t;
    });

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.scheduleWithFixedDelay(task, PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES);
    }
}
