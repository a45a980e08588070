/*
 * Wraps a collection, by default a synchronized HashSet. add rejects values already present, and
 * forEach runs a callback over a snapshot taken while holding the collection's lock, stopping at
 * the first callback that returns true.
 */
package com.valnetec.base.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class SafeSet<T> {
    private final Collection<T> set;

    public SafeSet() {
        this(Collections.synchronizedSet(new HashSet<T>()));
    }

    public SafeSet(Collection<T> set) {
        this.set = set;
        // A null collection fails at construction rather than on first use.
        if (this.set == null) {
            throw new NullPointerException();
        }
    }

    public boolean contains(final T obj) {
        return set.contains(obj);
    }

    public boolean add(T obj) {
        // Returns false without adding when the object is already present.
        return contains(obj) ? false : set.add(obj);
    }

    public boolean remove(T obj) {
        return set.remove(obj);
    }

    /**
     * 遍历集合快照，回调返回 true 时停止
     */
    public void forEach(Callbacks.Callback<T, Boolean> callback) throws Exception {
        // Collections.synchronizedSet locks on itself, so adds and removes from other threads wait
        // until the walk finishes.
        synchronized (set) {
            // The walk runs over an array copy, so a callback on this thread can add or remove
            // entries without a ConcurrentModificationException.
            final Object[] tempList = set.toArray();

            for (int i = 0, size = tempList.length; i < size; i++) {
                if (callback.call((T) tempList[i])) {
                    break;
                }
            }
        }
    }

    public void forEachSafely(Callbacks.Callback<T, Boolean> callback) {
        try {
            forEach(callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isNotNull(T t) {
        return t != null;
    }
}
