/*
 * Plain holder with public fields for one guild square entry: its id, name, logo and intro text.
 */
package com.privetix.skeleton.module.union.entity;

/**
 * One guild of the guild square.
 */
public class GuildSquareEntity {
    public int guildId;
    public String guildName;
    public String logo;
    public String intro;
}
