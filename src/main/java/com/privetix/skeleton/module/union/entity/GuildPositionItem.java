/*
 * Plain data for one guild job post, held in public fields with no logic. GuildPosition carries
 * what every post has: its name, type, review status, creation time and any review reason. Beside
 * it sit the two terms records. Each repeats the position name and gives the salary as a type and
 * a min..max pair. isCheck lives on each item, so clearing a filter means resetting it on every
 * item.
 */
package com.privetix.skeleton.module.union.entity;

/**
 * One guild job post: the post itself and, by its type, the user (anchor) or tutor terms.
 */
public class GuildPositionItem {
    /**
     * Its positionType decides which of the two terms fields below applies to this post.
     */
    public GuildPosition guildPosition;
    public GuildUserPosition guildUserPosition;
    public GuildTutorPosition guildTutorPosition;
    /** Ticked in the resume screen's position filter. */
    public boolean isCheck;

    public static class GuildPosition {
        public int id;
        public String positionName;
        public int positionType;
        public int status;
        public long createTime;
        /** Why review turned the post down (status 3). */
        public String auditReason;
    }

    public static class GuildUserPosition {
        public int positionId;
        public String positionName;
        public int salaryType;
        /**
         * Bounds of the basic salary; the tutor terms hold the same pair as minSalary and
         * maxSalary.
         */
        public int minBasicSalary;
        public int maxBasicSalary;
    }

    public static class GuildTutorPosition {
        public int positionId;
        public String positionName;
        public int salaryType;
        public int minSalary;
        public int maxSalary;
    }
}
