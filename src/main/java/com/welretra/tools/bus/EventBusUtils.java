/*
 * Static entry point that forwards posting and registration to one EventBusWrapper, created when
 * the class loads, so every caller shares the same bus. isRegistered is synchronized on the class;
 * post, register and unregister are not.
 */
package com.welretra.tools.bus;

import android.os.Handler;
import android.os.Looper;

import com.welretra.tools.bus.core.EventBusWrapper;

/**
 * 基于EventBus的消息传递入口
 */
public class EventBusUtils {
    private static final EventBusWrapper eventBus = new EventBusWrapper();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Object object) {
        eventBus.post(object);
    }

    public static void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public static synchronized boolean isRegistered(Object subscriber) {
        return eventBus.isRegistered(subscriber);
    }

    public static void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
