/*
 * Holds the parsed profile_index body: the user plus one review record each for the nickname, the
 * intro and the tutor intro, and every field stays null unless it is set.
 */
package com.privetix.usercenter.data.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

/**
 * Body of home/profile_index: the user and the review records of the nickname, the intro and the
 * tutor intro (status 0 pending).
 */
public class ProfileIndex {
    public BaseUserInfo user;
    public AuditNickname auditNickname;
    public AuditUserIntro auditUserIntro;
    public TutorIntroAuditLog tutorIntroAuditLog;

    public static class AuditNickname {
        /**
         * All three records use the same status numbers, but only the nickname and intro records
         * carry the old value as well.
         */
        public int status;
        public String oldNickname;
        public String newNickname;
    }

    public static class AuditUserIntro {
        public int status;
        public String oldIntro;
        public String newIntro;
    }

    public static class TutorIntroAuditLog {
        public int status;
        public String intro;
    }
}
