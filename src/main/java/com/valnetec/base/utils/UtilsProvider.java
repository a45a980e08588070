/*
 * Abstract source of worker pools: subclasses decide how pools are built and looked up, and
 * obtainPool caches them under the provider's lock. Each WorkerPool names its threads through a
 * NamedThreadFactory made from its tag.
 */
package com.valnetec.base.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hands out worker pools by type and tag. obtainPool keeps one pool per type and tag and makes a
 * new one only when none is kept or the kept one is shut down.
 */
public abstract class UtilsProvider {
    private final Map<String, WorkerPool> pools = new HashMap<>();

    protected abstract WorkerPool createPool(String type, String tag);

    public abstract WorkerPool createDefaultPool();

    public abstract WorkerPool getPool(String type, String tag);

    protected synchronized WorkerPool obtainPool(String type, String tag) {
        // Type "single" with tag "db" is keyed "single/db"; a null tag becomes "single/null".
        String key = type + "/" + tag;
        WorkerPool pool = pools.get(key);
        // A shut-down pool would reject new tasks, so it is replaced, and callers that shut one
        // down get a fresh pool next time.
        if (pool == null || pool.isShutdown()) {
            pool = createPool(type, tag);
            pools.put(key, pool);
        }
        return pool;
    }

    public ExecutorService getExecutor() {
        // Calls createDefaultPool every time and skips the per-key cache.
        return createDefaultPool();
    }

    /**
     * Tasks given under one tag run one at a time, in order, on a thread named after the tag.
     */
    public ExecutorService getExecutor(String tag) {
        return getPool("single", tag);
    }

    public static class WorkerPool extends ThreadPoolExecutor {
        public WorkerPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                          BlockingQueue<Runnable> workQueue, String tag) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(tag));
        }
    }
}
