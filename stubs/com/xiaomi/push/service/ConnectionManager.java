// Stands in for Xiaomi MiPush's ConnectionManager: only its bind states and the per-channel ConnectionHook.
package com.xiaomi.push.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager {

    public enum BindState {
        unbind, binding, binded
    }

    /** One channel's bind state; listeners hear every change. */
    public static class ConnectionHook {

        public String userId;
        public String channelId;
        private BindState state = BindState.unbind;
        // Listeners may remove themselves while being told of a change.
        private final List<ConnectionHookListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(ConnectionHookListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ConnectionHookListener listener) {
            listeners.remove(listener);
        }

        public void setBindState(BindState to, int statusCode) {
            BindState from = state;
            state = to;
            for (ConnectionHookListener listener : listeners) {
                listener.onStateChanged(from, to, statusCode);
            }
        }

        public interface ConnectionHookListener {
            void onStateChanged(BindState from, BindState to, int statusCode);
        }
    }
}
