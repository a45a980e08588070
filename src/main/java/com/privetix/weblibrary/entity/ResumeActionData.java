/*
 * Read-only resume action data: resume id, numeric action code, user bid, guild and job names.
 * resumeActionCode is an int that reads 0 when unset, while the strings read null.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 resume action (33).
 */
public class ResumeActionData {
    private String resumeId;
    private int resumeActionCode;
    private String userBid;
    private String guildName;
    private String jobName;

    public String getResumeId() {
        return resumeId;
    }

    public int getResumeActionCode() {
        return resumeActionCode;
    }

    public String getUserBid() {
        return userBid;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getJobName() {
        return jobName;
    }
}
