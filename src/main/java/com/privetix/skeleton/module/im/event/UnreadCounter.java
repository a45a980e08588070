/*
 * A mutable pair of counters with getters and setters. Both start at 0, so an event whose counts
 * were never set reports zero unread.
 */
package com.privetix.skeleton.module.im.event;

/**
 * Posted on the EventBus when the IM unread total changes: pendingCount unread messages, shown
 * on the main screen's tab totalCount.
 */
public class UnreadCounter {
    private int pendingCount;
    private int totalCount;

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
