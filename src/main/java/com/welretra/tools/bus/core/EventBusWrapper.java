/*
 * Owns its own EventBus, built with no-subscriber logging turned off, and forwards post,
 * isRegistered, register and unregister to it. The bus is built per wrapper, so subscribers on one
 * wrapper never receive events posted through another.
 */
package com.welretra.tools.bus.core;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装EventBus实例的注册、注销与消息发送
 */
public class EventBusWrapper {
    private EventBus eventBus;

    public EventBusWrapper() {
        this.eventBus = buildEventBus();
    }

    private EventBus buildEventBus() {
        return EventBus.builder().logNoSubscriberMessages(false).build();
    }

    public void post(Object object) {
        this.eventBus.post(object);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return this.eventBus.isRegistered(subscriber);
    }

    public void register(Object subscriber) {
        this.eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        this.eventBus.unregister(subscriber);
    }
}
