/*
 * Holds the parsed tutor authentication info, and both review records share the AuditLog shape,
 * each holding an authentication and an intro string.
 */
package com.privetix.usercenter.data.entity;

import com.privetix.skeleton.module.findservice.entity.TutorEntity;

/**
 * get_tutor_auth_info: the tutor and the authentication / intro changes still under review.
 */
public class TutorAuthInfo {
    public TutorEntity tutor;
    public AuditLog tutorAuthenticationAuditLog;
    public AuditLog tutorIntroAuditLog;

    public static class AuditLog {
        public String authentication;
        public String intro;
    }
}
