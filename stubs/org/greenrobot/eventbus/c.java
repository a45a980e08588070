// Stand-in for EventBus 3.1.1's org.greenrobot.eventbus.EventBus under its shortened name `c`
// (a() is builder(), d post, b isRegistered, a register, c unregister); hands on to the served EventBus.
package org.greenrobot.eventbus;

public class c {
    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    public static Builder a() {
        return new Builder();
    }

    public void d(Object event) {
        bus.post(event);
    }

    public boolean b(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    public void c(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** EventBusBuilder: a(boolean) is logNoSubscriberMessages, a() is build. */
    public static final class Builder {
        private final EventBusBuilder builder = EventBus.builder();

        public Builder a(boolean log) {
            builder.logNoSubscriberMessages(log);
            return this;
        }

        public c a() {
            return new c(builder.build());
        }
    }
}
