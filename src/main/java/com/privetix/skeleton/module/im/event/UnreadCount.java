/*
 * Carries a single final int state, set once by the constructor.
 */
package com.privetix.skeleton.module.im.event;

/**
 * Posted on the EventBus when the IM push connection state changes (1 disconnected, 2 connected).
 */
public class UnreadCount {
    public final int state;

    public UnreadCount(int state) {
        this.state = state;
    }
}
