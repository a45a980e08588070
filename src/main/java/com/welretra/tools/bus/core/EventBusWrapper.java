package com.welretra.tools.bus.core;

import org.greenrobot.eventbus.c;

/**
 * 封装EventBus实例的注册、注销与消息发送
 */
public class EventBusWrapper {
    /**
     * Built once in the constructor and never replaced.
     */
    private c eventBus;

    public EventBusWrapper() {
        this.eventBus = buildEventBus();
    }

    private c buildEventBus() {
        return c.a().a(false).a();
    }

    public void post(Object object) {
        this.eventBus.d(object);
    }

    /**
     * Synchronized on this wrapper; the other methods are not.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        return this.eventBus.b(subscriber);
    }

    public void register(Object subscriber) {
        this.eventBus.a(subscriber);
    }

    public void unregister(Object subscriber) {
        this.eventBus.c(subscriber);
    }
}
