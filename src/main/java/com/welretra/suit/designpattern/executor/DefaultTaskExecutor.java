/*
 * Runs submitted Runnables on a shared thread pool whose threads are named by a counting factory.
 * Each call to execute is checked for null and then handed to the pool. Because the work queue is
 * unbounded, tasks beyond the running threads wait in the queue rather than being rejected.
 */
package com.welretra.suit.designpattern.executor;

import com.welretra.suit.designpattern.domain.executor.AppExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * For executing runnable on a executor.
 */
public class DefaultTaskExecutor implements AppExecutor {

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadFactory threadFactory = new NamedThreadFactory();
    /**
     * The core size is 3, the maximum is 5 and idle extra threads stop after 10 seconds. A
     * LinkedBlockingQueue with no capacity limit always accepts new tasks, so queued tasks wait
     * for one of the 3 core threads.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 10, KEEP_ALIVE_UNIT, workQueue, threadFactory);

    @Override
    public void execute(Runnable runnable) {
        // Rejects a null task here with an IllegalArgumentException instead of passing it to the
        // pool.
        if (null == runnable) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private int threadCount = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Names threads "android_0", "android_1" and so on, in the order the pool asks for
            // them.
            return new Thread(runnable, "android_" + threadCount++);
        }
    }
}
