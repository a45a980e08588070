/*
 * Immutable event: its three values are final and set only in the constructor, so every subscriber
 * reads the same state. isCollect gives the direction, and did and bid name the post as ints.
 */
package com.privetix.skeleton.module.userbehavior.event;

/**
 * Posted on the event bus when a post was collected or uncollected.
 */
public class CollectEvent {
    private final boolean isCollect;
    private final int did;
    private final int bid;

    public CollectEvent(boolean isCollect, int did, int bid) {
        this.isCollect = isCollect;
        this.did = did;
        this.bid = bid;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public int getDid() {
        return did;
    }

    public int getBid() {
        return bid;
    }
}
