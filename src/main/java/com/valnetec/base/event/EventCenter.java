/*
 * Plain delegate holding no state of its own; every call returns EventBus.getInstance().
 */
package com.valnetec.base.event;

import com.valnetec.base.pool.EventBus;

/**
 * The same bus as pool.EventBus.
 */
public final class EventCenter {
    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
