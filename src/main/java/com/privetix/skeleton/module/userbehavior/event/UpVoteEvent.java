/*
 * Immutable event with final fields; it names the post only by did, so subscribers match it
 * against the ids they show.
 */
package com.privetix.skeleton.module.userbehavior.event;

/**
 * Posted on the event bus when a post was liked or its like withdrawn.
 */
public class UpVoteEvent {
    private final int did;
    private final boolean isUpVote;

    public UpVoteEvent(int did, boolean isUpVote) {
        this.did = did;
        this.isUpVote = isUpVote;
    }

    public int getDid() {
        return did;
    }

    public boolean isUpVote() {
        return isUpVote;
    }
}
