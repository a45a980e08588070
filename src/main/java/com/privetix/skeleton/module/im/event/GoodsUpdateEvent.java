/*
 * An event of two final strings, the chat's bid and the changed order's id, set once by the
 * constructor.
 */
package com.privetix.skeleton.module.im.event;

/**
 * Posted on the EventBus when an order of a chat with bid changes (orderId).
 */
public class GoodsUpdateEvent {
    public final String bid;
    public final String orderId;

    public GoodsUpdateEvent(String bid, String orderId) {
        this.bid = bid;
        this.orderId = orderId;
    }
}
