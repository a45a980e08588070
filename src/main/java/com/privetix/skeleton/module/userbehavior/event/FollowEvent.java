/*
 * Immutable event with final fields; bid is a String here, matching IUserBehaviorBusiness.follow,
 * and isFollow gives the direction.
 */
package com.privetix.skeleton.module.userbehavior.event;

/**
 * Posted on the event bus when the user followed or unfollowed the user with this bid.
 */
public class FollowEvent {
    private final String bid;
    private final boolean isFollow;

    public FollowEvent(String bid, boolean isFollow) {
        this.bid = bid;
        this.isFollow = isFollow;
    }

    public String getBid() {
        return bid;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
