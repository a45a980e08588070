/*
 * Bounded object pools. SimplePool keeps released instances in a fixed array used as a stack, so
 * acquire hands back the most recently released object. SynchronizedPool runs the same two
 * operations under a private lock so several threads can share one pool.
 */
package com.valnetec.base.utils;

/** 对象池工具 */
public final class ObjectPools {

    /**
     * 池接口
     */
    public static interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    /**
     * 简单的池，非线程安全
     */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        /**
         * Count of pooled objects. Slots 0 to size-1 are filled and the rest are null.
         */
        private int size;

        public SimplePool(int size) {
            if (size <= 0) {
                throw new IllegalArgumentException(
                        "The max pool size must be > 0");
            }
            pool = new Object[size];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            T instance = null;
            // An empty pool returns null, and the caller must then create a new instance.
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                instance = (T) pool[lastPooledIndex];
                // Clearing the slot stops the pool from holding a reference to an object it has
                // handed out.
                pool[lastPooledIndex] = null;
                size--;
            }
            return instance;
        }

        @Override
        public boolean release(T instance) {
            // An identity scan over the pooled slots, so releasing the same object twice throws
            // instead of storing it twice.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            // Example with capacity 2: releasing a and then b fills the pool, releasing c returns
            // false and c is not kept, and the next acquire returns b.
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * 线程安全的池，通过加锁实现
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * Private, so no outside code can hold this lock.
         */
        private final Object lock = new Object();

        public SynchronizedPool(int size) {
            super(size);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
