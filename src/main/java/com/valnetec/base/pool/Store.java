/*
 * Maps event names to callback lists. listOf creates a list on first insert or append under the
 * instance lock, and the copy-on-write lists let dispatch iterate a snapshot while callbacks are
 * added or removed.
 */
package com.valnetec.base.pool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks per event name. dispatch calls them in list order on the posting thread; a callback
 * may unsubscribe while it runs.
 */
class Store {
    private final Map<String, List<Callback<?>>> callbacks = new ConcurrentHashMap<>();

    void insert(String event, int index, Callback<?> callback) {
        // index must be within 0..size, or add throws IndexOutOfBoundsException; 0 puts the
        // callback first in dispatch order.
        listOf(event).add(index, callback);
    }

    void append(String event, Callback<?> callback) {
        // Appending the same callback twice makes it run twice per dispatch; remove drops one
        // occurrence.
        listOf(event).add(callback);
    }

    void remove(String event, Callback<?> callback) {
        // Unknown events and callbacks are ignored; an emptied list stays in the map.
        List<Callback<?>> list = callbacks.get(event);
        if (list != null) {
            list.remove(callback);
        }
    }

    @SuppressWarnings("unchecked")
    <P> void dispatch(String event, P param) {
        List<Callback<?>> list = callbacks.get(event);
        if (list == null) {
            return;
        }
        // A callback added during this loop is not called until the next dispatch.
        for (Callback<?> callback : list) {
            ((Callback<P>) callback).onResult(event, param);
        }
    }

    private synchronized List<Callback<?>> listOf(String event) {
        List<Callback<?>> list = callbacks.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(event, list);
        }
        return list;
    }
}
