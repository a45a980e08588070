/*
 * Plain holder that GuildInviteMessage maps with Gson. accepted starts at 0, and
 * GuildInviteMessage.updateStatus sets it to one of the constants.
 */
package com.privetix.im.base.message.entity;

/**
 * A guild invitation: who invited whom into which guild and position, and the answer
 * (accepted: 0 open, CONSENT, REJECT, ADDED_ELSE_GUILD).
 */
public class GuildInviteEntity {
    public static final int CONSENT = 1;
    public static final int REJECT = -1;
    public static final int ADDED_ELSE_GUILD = 2;

    public String guildId;
    public String inviterBid;
    public String inviteeBid;
    public String positionId;
    public int accepted;
}
