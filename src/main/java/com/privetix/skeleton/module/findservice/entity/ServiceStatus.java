/*
 * Maps each status name to its int code through the code field. Codes run from -1 to 14 without
 * gaps. No reverse map is kept, so finding a status from a code means scanning values().
 */
package com.privetix.skeleton.module.findservice.entity;

/**
 * Status codes of a service. DELETE to FROZEN_REVIEWING are the server's codes; the rest are shown
 * statuses the app derives from them and from local publishing.
 */
public enum ServiceStatus {
    DELETE(-1),
    REVIEWING(0),
    NORMAL(1),
    REJECT(2),
    REMOVED(3),
    UP_REVIEWING(4),
    DOWN_REVIEWING(5),
    FROZEN(6),
    FROZEN_REVIEWING(7),
    CREATE_REJECT(8),
    EDIT_REJECT(9),
    CREATE_PUBLISHING(10),
    EDIT_PUBLISHING(11),
    CREATE_PUBLISH_FAIL(12),
    EDIT_PUBLISH_FAIL(13),
    SECOND_REVIEWING(14);

    public final int code;

    ServiceStatus(int code) {
        this.code = code;
    }
}
