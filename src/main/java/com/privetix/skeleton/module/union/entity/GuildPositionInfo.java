/*
 * Holds the editable fields of a job post. Which salary and work fields apply depends on
 * positionType. The min and max pairs are stored as loaded, with no check that min stays at or
 * below max.
 */
package com.privetix.skeleton.module.union.entity;

/**
 * A job post as the edit screen loads it (api/guild/get_guild_position_edit_details). positionType
 * 1 is an anchor post (basic salary, platform), 2 a mentor post (salary, work type, experience).
 */
public class GuildPositionInfo {
    public int positionId;
    public int positionType;
    public int positionStatus;
    public String positionName;
    public int salaryType;
    public int minSalary;
    public int maxSalary;
    public int minBasicSalary;
    public int maxBasicSalary;
    public int workType;
    public int minWorkExperience;
    public int maxWorkExperience;
    public String livePlatform;
    public String description;
    public String demand;
}
