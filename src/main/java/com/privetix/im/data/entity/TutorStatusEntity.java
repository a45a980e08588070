package com.privetix.im.data.entity;

/**
 * The peer's live status from api/im/get_user_status.
 */
public class TutorStatusEntity {
    public String bid;
    public int status;
}
