/*
 * The fields are public and start as null or 0, so the page assigns targetBid itself after
 * loading.
 */
package com.privetix.skeleton.module.union.entity;

/**
 * The guild a user belongs to as a personal page shows it; targetBid is the page owner's bid,
 * set by the page (status -1: guild closed).
 */
public class GuildEntity {
    public int guildId;
    public String guildName;
    public String logoPic;
    public String leaderBid;
    public int status;
    public String targetBid;
}
