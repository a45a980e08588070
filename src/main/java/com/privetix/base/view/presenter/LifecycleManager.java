/*
 * Keeps registered lifecycle callbacks in a list and forwards each dispatch call to every one of
 * them through one shared loop. Each dispatch method wraps its callback method in an Action and
 * picks the order. Stop runs first to last, while start, resume, pause and destroy run last to
 * first.
 */
package com.privetix.base.view.presenter;

import java.util.ArrayList;
import java.util.List;

public class LifecycleManager implements LifecycleDispatcher {
    /**
     * A one-method callback, so that the single loop in dispatch can serve every event.
     */
    interface Action<T> {
        void invoke(T value);
    }

    /**
     * Keeps registration order; nothing in this class removes entries.
     */
    List<LifecycleCallback> listeners = new ArrayList<>();

    @Override
    public void register(LifecycleCallback listener) {
        // contains uses equals, so registering the same presenter twice leaves a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void dispatchStart() {
        dispatch(new Action<LifecycleCallback>() {
            @Override
            public void invoke(LifecycleCallback value) {
                value.onStart();
            }
        }, true);
    }

    @Override
    public void dispatchStop() {
        dispatch(new Action<LifecycleCallback>() {
            @Override
            public void invoke(LifecycleCallback value) {
                value.onStop();
            }
        }, false);
    }

    @Override
    public void dispatchResume() {
        dispatch(new Action<LifecycleCallback>() {
            @Override
            public void invoke(LifecycleCallback value) {
                value.onResume();
            }
        }, true);
    }

    @Override
    public void dispatchPause() {
        dispatch(new Action<LifecycleCallback>() {
            @Override
            public void invoke(LifecycleCallback value) {
                value.onPause();
            }
        }, true);
    }

    @Override
    public void dispatchDestroy() {
        dispatch(new Action<LifecycleCallback>() {
            @Override
            public void invoke(LifecycleCallback value) {
                value.onDestroy();
            }
        }, true);
    }

    // 分发操作
    // reverse 为 true 时从后往前分发，否则从前往后分发
    void dispatch(Action<LifecycleCallback> action, boolean reverse) {
        // With reverse and three listeners, begin is 2, end is -1 and step is -1, so indices 2, 1,
        // 0 are visited; otherwise begin 0 and end 3 visit 0, 1, 2. An empty list gives begin
        // equal to end in both cases (0 and 0, or -1 and -1), so no call is made.
        int begin = 0;
        int end = listeners.size();
        int step = 1;
        if (reverse) {
            step = -1;
            begin = listeners.size() - 1;
            end = -1;
        }

        // Uses != instead of < so that one condition works for both directions.
        for (int i = begin; i != end; i = i + step) {
            action.invoke(listeners.get(i));
        }
    }
}
