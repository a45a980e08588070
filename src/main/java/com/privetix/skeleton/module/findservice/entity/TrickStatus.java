/*
 * Maps each trick status name to its int code. Codes run from -1 to 15 without gaps, and unlike
 * ServiceStatus there are pause states for both create and edit publishing.
 */
package com.privetix.skeleton.module.findservice.entity;

/**
 * Status codes of a trick. DELETE to TO_EDIT are the server's codes; the rest are shown statuses
 * the app derives from them and from local publishing.
 */
public enum TrickStatus {
    DELETE(-1),
    REVIEWING(0),
    ALREADY_PUBLISH(1),
    REJECT(2),
    REMOVED(3),
    UP_REVIEWING(4),
    DOWN_REVIEWING(5),
    TO_EDIT(6),
    REJECT_BY_CREATE(7),
    REJECT_BY_EDIT(8),
    PUBLISHING_BY_CREATE(9),
    PUBLISHING_BY_EDIT(10),
    PUBLISHING_FAIL_BY_CREATE(11),
    PUBLISHING_FAIL_BY_EDIT(12),
    PUBLISHING_PAUSE_BY_CREATE(13),
    PUBLISHING_PAUSE_BY_EDIT(14),
    SECOND_REVIEWING(15);

    public final int code;

    TrickStatus(int code) {
        this.code = code;
    }
}
