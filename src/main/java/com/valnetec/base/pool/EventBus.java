/*
 * Singleton that routes named events to callbacks held in a shared Store.
 */
package com.valnetec.base.pool;

public class EventBus {
    private static EventBus instance;
    private static Store store;

    synchronized public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    private EventBus() {
        // The store is static but is assigned in the private constructor, so it exists only after
        // getInstance has run once.
        store = new Store();
    }

    public <P> void post(String event, P param) {
        store.dispatch(event, param);
    }

    public <P> void subscribe(String event, Callback<P> callback) {
        // subscribe inserts at position 0 while subscribeDefault appends, so both reach the same
        // per-event list at different positions. P is not checked against posted parameters.
        store.insert(event, 0, callback);
    }

    public <P> void subscribeDefault(String event, Callback<P> callback) {
        store.append(event, callback);
    }

    public <P> void unsubscribe(String event, Callback<P> callback) {
        store.remove(event, callback);
    }
}
